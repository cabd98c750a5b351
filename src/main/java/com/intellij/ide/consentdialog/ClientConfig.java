package com.intellij.ide.consentdialog;

/** The client's settings that the consent views and sessions read; its members are reached by number only. */
public interface ClientConfig {
}
