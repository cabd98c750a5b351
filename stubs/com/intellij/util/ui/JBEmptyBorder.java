// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import javax.swing.border.EmptyBorder;

public class JBEmptyBorder extends EmptyBorder {
  public JBEmptyBorder(int offset) { super(offset, offset, offset, offset); }

  public JBEmptyBorder(int top, int left, int bottom, int right) { super(top, left, bottom, right); }
}
