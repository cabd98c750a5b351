// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

/** A component's side that takes drops; the stand-in host delivers none (it has no drag and drop of its own). */
public interface DnDTarget {
}
