package com.intellij.ide.consentdialog;

import java.awt.CardLayout;
import javax.swing.JPanel;

/** Shows the card of the current consent state in the consent panel. */
final class CardSwitcher implements StateListener {
  private final ConsentPanel panel;
  private final CardLayout layout;
  private final JPanel root;

  CardSwitcher(ConsentPanel panel, CardLayout layout, JPanel root) {
    this.panel = panel;
    this.layout = layout;
    this.root = root;
  }

  @Override
  public void stateChanged(ConsentFlags state) {
    layout.show(root, state.name());
    panel.revalidate();
    panel.repaint();
  }
}
