package com.intellij.ide.consent.license;

/** Holds the value of type T that a state holder requests its snapshots from; its members are reached by number only. */
public interface DataHolder<T> {
}
