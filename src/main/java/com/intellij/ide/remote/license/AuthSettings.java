package com.intellij.ide.remote.license;

/** The settings of an account sign-in request; its members are reached by number only. */
public interface AuthSettings {
}
