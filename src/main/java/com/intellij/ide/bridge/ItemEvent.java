package com.intellij.ide.bridge;

/** A change of the selected item of type T that the sharing panels listen to; its members are reached by number only. */
public interface ItemEvent<T> {
}
