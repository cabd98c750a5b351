package com.intellij.ide.codewithme.ui.model;

/** The licence status a navigation panel shows; its members are reached by number only. */
public interface LicenseStatus {
}
