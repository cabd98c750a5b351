// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

/** A drag under way, with what it carries. */
public interface DnDEvent {
  Object getAttachedObject();
}
