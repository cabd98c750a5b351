// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Rectangle;

public class JBRectangle extends Rectangle {
  public JBRectangle(int x, int y, int width, int height) { super(x, y, width, height); }
}
