package com.intellij.ide.bridge;

/** The licence model a navigation panel shows and updates; its members are reached by number only. */
public interface Receiver {
}
