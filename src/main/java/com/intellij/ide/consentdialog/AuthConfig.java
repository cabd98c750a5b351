package com.intellij.ide.consentdialog;

/** The account settings a consent dialog is made with; its members are reached by number only. */
public interface AuthConfig {
}
