// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.util.Key;
import javax.swing.JComponent;

/** Typed client properties of a Swing component. */
public final class ClientProperty {
  private ClientProperty() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T get(JComponent component, Key<T> key) {
    return (T)component.getClientProperty(key);
  }

  public static <T> void put(JComponent component, Key<T> key, T value) {
    component.putClientProperty(key, value);
  }

  public static void remove(JComponent component, Key<?> key) {
    component.putClientProperty(key, null);
  }
}
