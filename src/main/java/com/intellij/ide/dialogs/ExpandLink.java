package com.intellij.ide.dialogs;

import com.intellij.ide.consent.ExpandToggleLink;

/** The link that shows or hides the details of {@link SubscriptionPanel}; it is made by number only. */
public class ExpandLink extends ExpandToggleLink {
}
