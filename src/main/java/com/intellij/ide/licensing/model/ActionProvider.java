package com.intellij.ide.licensing.model;

/** What makes the actions of a licence notification; its members are reached by number only. */
public interface ActionProvider {
}
