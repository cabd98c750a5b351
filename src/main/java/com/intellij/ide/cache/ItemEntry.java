package com.intellij.ide.cache;

/**
 * One item a project licence task runs a participant for; its members are reached only through look-ups by number.
 */
public interface ItemEntry {
}
