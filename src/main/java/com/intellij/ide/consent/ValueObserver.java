package com.intellij.ide.consent;

/** Told of each new result of a holder; its members are reached by number only. */
public interface ValueObserver {
}
