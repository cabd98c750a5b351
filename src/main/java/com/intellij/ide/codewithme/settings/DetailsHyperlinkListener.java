package com.intellij.ide.codewithme.settings;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** The details link of the sharing options: activating it shows or hides the details, as the expand link does. */
final class DetailsHyperlinkListener implements HyperlinkListener {
  private final SharingOptionsPanel panel;

  DetailsHyperlinkListener(SharingOptionsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      panel.onExpandClicked();
    }
  }
}
