// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

/** A toolbar of a group's actions and the component that shows it. */
public interface ActionToolbar {
  JComponent getComponent();
}
