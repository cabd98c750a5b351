package com.intellij.ide.consentdialog;

/** The consent cards; their constants are reached by number only. */
public enum ConsentFlags {
}
