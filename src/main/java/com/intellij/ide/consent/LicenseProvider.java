package com.intellij.ide.consent;

/** What owns a licence navigation panel; its members are reached by number only. */
public interface LicenseProvider {
}
