package com.intellij.ide.consent;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** The link in the summary of the subscription tips: activating it shows or hides the details, as the expand link does. */
public class SubscriptionLinkListener implements HyperlinkListener {
  private final JComponent panel;
  private final AtomicBoolean detailsShown;
  private final JEditorPane detailsPane;

  public SubscriptionLinkListener(JComponent panel, AtomicBoolean detailsShown, JEditorPane detailsPane) {
    this.panel = panel;
    this.detailsShown = detailsShown;
    this.detailsPane = detailsPane;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      detailsShown.set(!detailsShown.get());
      detailsPane.setVisible(detailsShown.get());
      panel.revalidate();
      panel.repaint();
    }
  }
}
