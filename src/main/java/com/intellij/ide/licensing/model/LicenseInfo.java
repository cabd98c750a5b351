package com.intellij.ide.licensing.model;

/** The licence kind that a licence notification is about; its values are reached by number only. */
public interface LicenseInfo {
}
