// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page: its component, whether the user changed it, and apply/reset. */
public interface Configurable {
  String getDisplayName();

  JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  default void reset() { }

  default void disposeUIResources() { }

  /** A page that is not put in a scroll pane. */
  interface NoScroll {
  }
}
