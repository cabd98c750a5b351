// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

/** Told when tabs come and go. */
public interface ContentManagerListener {
  default void contentRemoved(ContentManagerEvent event) { }
}
