// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;

/** A hint that shows a component until it is hidden; its listeners hear when it hides. */
public class LightweightHint {
  private final JComponent component;
  private final List<HintListener> listeners = new CopyOnWriteArrayList<>();
  private boolean visible;

  public LightweightHint(JComponent component) {
    this.component = component;
  }

  public JComponent getComponent() { return component; }

  public void show() { visible = true; }

  public boolean isVisible() { return visible; }

  public void hide() {
    if (!visible) return;
    visible = false;
    EventObject event = new EventObject(this);
    for (HintListener listener : listeners) listener.hintHidden(event);
  }

  public void addHintListener(HintListener listener) { listeners.add(listener); }

  public void removeHintListener(HintListener listener) { listeners.remove(listener); }
}
