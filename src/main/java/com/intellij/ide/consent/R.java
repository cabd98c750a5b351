package com.intellij.ide.consent;

/** The view bridge the licence models are made with; its members are reached by number. */
public interface R {
}
