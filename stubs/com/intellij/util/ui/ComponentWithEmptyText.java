// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

/** A component that shows a text while it is empty. */
public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}
