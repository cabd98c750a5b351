package com.intellij.ide.binding;

/** The outcome of an action that a usage event records; its members are reached by number only. */
public interface ActionResult {
}
