package com.intellij.ide.licensing;

/**
 * The feedback session of an early-access build that the licence actions belong to; its members are reached only
 * through look-ups by number.
 */
public interface EapFeedbackSession {
}
