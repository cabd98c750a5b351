package com.intellij.ide.licensing;

/**
 * Where the licence assets of a session are read and written; its members are reached only through look-ups by number.
 */
public interface AssetContext {
}
