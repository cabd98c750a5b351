package com.intellij.ide.binding;

/** Where a usage event comes from; its members are reached by number only. */
public interface EventSource {
}
