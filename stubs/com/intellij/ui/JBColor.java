// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A colour with a light and a dark value; the light theme is the one in use here. */
public class JBColor extends Color {
  public static final JBColor PINK = new JBColor(Color.PINK, Color.PINK);
  public static final JBColor MAGENTA = new JBColor(Color.MAGENTA, Color.MAGENTA);
  public static final JBColor PanelBackground = new JBColor(new Color(0xF2F2F2), new Color(0x3C3F41));
  private static final Map<String, Color> NAMED = new ConcurrentHashMap<>();

  /** The theme's panel background colour. */
  public static JBColor background() {
    return PanelBackground;
  }

  /** The theme's border colour. */
  public static JBColor border() {
    return new JBColor(new Color(0xD1D1D1), new Color(0x323232));
  }

  /** The theme's text colour. */
  public static JBColor foreground() {
    return new JBColor(Color.BLACK, new Color(0xBBBBBB));
  }

  private final Color dark;

  /** Colours given as ARGB values (the alpha in the top byte). */
  public JBColor(int regular, int dark) {
    this(new Color(regular, true), new Color(dark, true));
  }

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
    this.dark = dark;
  }

  /** The theme's colour of that name, or the default when the theme names none. */
  public static JBColor namedColor(String name, Color defaultColor) {
    Color color = NAMED.getOrDefault(name, defaultColor);
    return color instanceof JBColor ? (JBColor)color : new JBColor(color, color);
  }
}
