// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

/** Fills a popup's list with items found in the background; the project calls none of its members. */
public interface GenericListComponentUpdater<T> {
}
