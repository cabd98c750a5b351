package com.intellij.ide.bridge;

/** The role of a connection that the sharing panels watch; its members are reached by number only. */
public interface ConnectionRole {
}
