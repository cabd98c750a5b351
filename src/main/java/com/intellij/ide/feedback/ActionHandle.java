package com.intellij.ide.feedback;

/** The panel that shows a report's status; its members are reached by number only. */
public interface ActionHandle {
}
