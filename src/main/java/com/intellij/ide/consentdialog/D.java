package com.intellij.ide.consentdialog;

/** Status of a consent; its values are read by number. */
public enum D {
}
