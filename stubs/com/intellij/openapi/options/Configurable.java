// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page: its component, whether the user changed it, and apply/reset. */
public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  default void reset() { }

  default void disposeUIResources() { }

  /** A page that is not put in a scroll pane. */
  interface NoScroll {
  }

  /** A page shown without the settings dialog's margins. */
  interface NoMargin {
  }

  /** A page that is project-level or application-level depending on the instance. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that tells whether it stands for a configurable of the given class. */
  interface ClassCastChecker {
    <T> boolean tryToCast(Class<T> type);
  }

  /** A page that shows a component above its content, controlled by the settings dialog. */
  interface TopComponentProvider {
    default boolean isAvailable() { return true; }

    java.awt.Component getCenterComponent(TopComponentController controller);
  }

  /** The settings dialog's side of a page's top component. */
  interface TopComponentController {
    void setLeftComponent(java.awt.Component component);

    void showProgress(boolean start);

    default void showProject(boolean hasProject) { }
  }
}
