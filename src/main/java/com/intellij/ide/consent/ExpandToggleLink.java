package com.intellij.ide.consent;

/** The link that shows or hides the details of the subscription tips; it is made by number only. */
public class ExpandToggleLink extends LinkLabel {
}
