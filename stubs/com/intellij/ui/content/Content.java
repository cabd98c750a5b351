// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

/** A tab of a tool window. */
public interface Content {
  String getDisplayName();
}
