package com.intellij.ide.consent.license;

/** A snapshot request that a state holder schedules; its members are reached by number only. */
public interface DataSnapshot {
}
