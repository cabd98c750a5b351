package com.intellij.ide.bridge;

/** The access policy that governs a permission; its members are reached by number only. */
public interface AccessPolicy {
}
