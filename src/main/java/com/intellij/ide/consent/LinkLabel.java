package com.intellij.ide.consent;

/** The link label of the consent and sharing views: the host's link label, made by number only. */
public class LinkLabel extends com.intellij.ui.components.labels.LinkLabel<Object> {
}
