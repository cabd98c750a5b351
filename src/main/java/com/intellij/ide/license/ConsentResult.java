package com.intellij.ide.license;

/** A result that a consent state holder starts from and hands to its listeners; its members are reached by number only. */
public interface ConsentResult {
}
