package com.intellij.ide.binding;

/** The list a list event records; its members are reached by number only. */
public interface ListHandle {
}
