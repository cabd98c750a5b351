// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.Component;

public final class ComponentUtil {
  private ComponentUtil() {}

  /** The window the component is or stands in, or null. */
  public static java.awt.Window getWindow(Component component) {
    return component == null ? null
      : component instanceof java.awt.Window ? (java.awt.Window)component : javax.swing.SwingUtilities.getWindowAncestor(component);
  }

  /** The nearest of the component and its parents that is of the given type, or null. */
  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }
}
