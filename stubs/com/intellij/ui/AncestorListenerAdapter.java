// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** An ancestor listener that ignores every event its subclass does not override. */
public abstract class AncestorListenerAdapter implements AncestorListener {
  @Override public void ancestorAdded(AncestorEvent event) { }
  @Override public void ancestorRemoved(AncestorEvent event) { }
  @Override public void ancestorMoved(AncestorEvent event) { }
}
