package com.intellij.ide.consentdialog;

/** Told when a consent state is not settled yet; its members are reached by number only. */
public interface ConsentListener {
}
