package com.intellij.ide.licensing.model;

/** A licence notification as its descriptor gives it (texts, frequency, entries); its members are reached by number only. */
public interface LicenseContext {
}
