package com.intellij.ide.bridge;

/** An item that can be shared with a guest; its members are reached by number only. */
public interface SharingItem {
}
