// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Insets;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
  }

  public static JBInsets emptyInsets() {
    return new JBInsets(0, 0, 0, 0);
  }

  /** Insets that follow the supplier (read once here, as nothing is rescaled). */
  public static JBInsets create(java.util.function.Supplier<Insets> update, Insets defaults) {
    Insets insets = update != null ? update.get() : defaults;
    return new JBInsets(insets.top, insets.left, insets.bottom, insets.right);
  }
}
