package com.intellij.ide.session;

/**
 * Where a licence session's participant tells its build and product from; its members are reached only through
 * look-ups by number.
 */
public interface BuildInfoSource {
}
