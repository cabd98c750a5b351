// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.content;

/** A tab of a tool window. */
public interface Content {
  String getDisplayName();

  default javax.swing.JComponent getComponent() { return null; }

  default void setComponent(javax.swing.JComponent component) { throw new UnsupportedOperationException(); }

  default boolean isCloseable() { return false; }

  default void setCloseable(boolean closeable) { throw new UnsupportedOperationException(); }

  default javax.swing.Icon getIcon() { return null; }

  default void setIcon(javax.swing.Icon icon) { throw new UnsupportedOperationException(); }
}
