package com.intellij.license.store;

/**
 * The store of a consent result (a licence asset among them); its members are reached only through look-ups by number.
 */
public interface ConsentStore {
}
