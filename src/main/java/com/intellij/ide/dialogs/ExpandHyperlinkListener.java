package com.intellij.ide.dialogs;

import com.intellij.ide.consent.SubscriptionLinkListener;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JEditorPane;

/** The link in the summary of {@link SubscriptionPanel}: it shows or hides the details, as in the consent tips panel. */
final class ExpandHyperlinkListener extends SubscriptionLinkListener {
  ExpandHyperlinkListener(SubscriptionPanel panel, AtomicBoolean detailsShown, JEditorPane detailsPane) {
    super(panel, detailsShown, detailsPane);
  }
}
