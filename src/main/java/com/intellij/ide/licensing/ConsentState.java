package com.intellij.ide.licensing;

/** A consent state that a holder applies and hands to its observers; its members are reached by number only. */
public interface ConsentState {
}
