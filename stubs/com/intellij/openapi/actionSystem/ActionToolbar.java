// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

import java.awt.Component;
import java.awt.Dimension;
import javax.swing.JComponent;

/** A toolbar of a group's actions and the component that shows it. */
public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  JComponent getComponent();

  /** Updates the actions' presentations, later. */
  default void updateActionsAsync() {
  }

  /** The toolbar whose component holds the component, if any. */
  static ActionToolbar findToolbarBy(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent && ((JComponent)c).getClientProperty(ActionToolbar.class) instanceof ActionToolbar toolbar) {
        return toolbar;
      }
    }
    return null;
  }
}
