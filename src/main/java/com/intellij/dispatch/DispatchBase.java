package com.intellij.dispatch;

/**
 * The base of the licence records whose members are reached through look-ups by number.
 */
public abstract class DispatchBase {
}
