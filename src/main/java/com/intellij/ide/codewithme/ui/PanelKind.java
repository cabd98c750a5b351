package com.intellij.ide.codewithme.ui;

/** The kinds of licence panels; their constants are reached by number only. */
public enum PanelKind {
}
