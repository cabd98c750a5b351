package com.intellij.ide.license;

/**
 * What sends a licence session's state on; its members are reached only through look-ups by number.
 */
public interface BaseFeedbackSender {
}
