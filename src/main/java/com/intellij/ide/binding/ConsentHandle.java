package com.intellij.ide.binding;

/** The consent a usage event records; its members are reached by number only. */
public interface ConsentHandle {
}
