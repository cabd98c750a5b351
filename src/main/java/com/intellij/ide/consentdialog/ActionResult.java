package com.intellij.ide.consentdialog;

/** The action a consent state holder works for; its members are reached by number only. */
public interface ActionResult {
}
