package com.intellij.ide.consentdialog;

/** Told of each consent state change of a holder; its members are reached by number only. */
public interface StateObserver {
}
