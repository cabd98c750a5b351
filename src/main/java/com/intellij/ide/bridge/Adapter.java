package com.intellij.ide.bridge;

/** The sharing settings model that the option panels read and set; its members are reached by number only. */
public interface Adapter {
}
