package com.intellij.ide.licensing;

/** What is told the outcome of an account consent; its members are reached by number only. */
public interface AuthCallback {
}
