package com.intellij.ide.consentdialog;

import java.util.function.Consumer;
import javax.swing.JComponent;

/** Shows a row of the consent panel (its link, its error box) while its flag is set. */
class LinkVisibilityListener implements Consumer<Boolean> {
  private final ConsentPanel panel;
  private final JComponent link;

  LinkVisibilityListener(ConsentPanel panel, JComponent link) {
    this.panel = panel;
    this.link = link;
  }

  @Override
  public void accept(Boolean visible) {
    link.setVisible(visible);
    panel.revalidate();
  }
}
