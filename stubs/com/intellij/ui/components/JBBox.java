// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import javax.swing.Box;

public class JBBox extends Box {
  public JBBox(int axis) {
    super(axis);
  }

  public static JBBox createHorizontalBox() {
    return new JBBox(javax.swing.BoxLayout.X_AXIS);
  }
}
