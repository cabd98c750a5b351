package com.intellij.ide.dialogs;

/** The signed-in account session; its members are reached by number only. */
public interface AuthSession {
}
