package com.intellij.ide.consent;

/** Holds the consent state that a report is submitted under; its members are reached by number only. */
public interface ConsentHolder {
}
