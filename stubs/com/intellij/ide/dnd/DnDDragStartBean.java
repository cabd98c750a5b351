// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.dnd;

/** What a drag carries. */
public class DnDDragStartBean {
  private final Object myAttached;

  public DnDDragStartBean(Object attached) { myAttached = attached; }

  public Object getAttachedObject() { return myAttached; }
}
