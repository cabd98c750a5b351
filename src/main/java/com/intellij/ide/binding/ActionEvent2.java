package com.intellij.ide.binding;

/** The action a full usage event records; its members are reached by number only. */
public interface ActionEvent2 {
}
