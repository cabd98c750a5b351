package com.intellij.ide.consent;

/** Told when a holder's state is loaded or changes; its members are reached by number only. */
public interface StateListener {
}
