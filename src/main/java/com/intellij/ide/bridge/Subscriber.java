package com.intellij.ide.bridge;

/** A checker that the licence session tells of changes; its members are reached by number only. */
interface Subscriber {
}
