// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

import java.awt.Point;
import java.awt.dnd.DragSourceDropEvent;

/** A component's side that starts drags. */
public interface DnDSource {
  boolean canStartDragging(DnDAction action, Point dragOrigin);

  DnDDragStartBean startDragging(DnDAction action, Point dragOrigin);

  default void dragDropEnd(DnDEvent dragEvent, DragSourceDropEvent dropEvent) { }
}
