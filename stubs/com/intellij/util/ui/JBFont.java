// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Font;

/** A font of the look and feel (the scale is 1 here). */
public class JBFont extends Font {
  JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    return JBUI.Fonts.label();
  }

  public static JBFont medium() {
    return new JBFont(regular().deriveFont(regular().getSize2D() - 1));
  }

  /** The font of a first-level header. */
  public static JBFont h1() {
    return new JBFont(regular().deriveFont(BOLD, regular().getSize2D() + 9));
  }

  public JBFont biggerOn(float size) {
    return new JBFont(deriveFont(getSize2D() + size));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(BOLD));
  }
}
