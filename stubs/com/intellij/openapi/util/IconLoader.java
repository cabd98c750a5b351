// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

/** Nothing is painted here: an icon is its path and a 16x16 size. */
public final class IconLoader {
  public static Icon getIcon(String path) { return new PathIcon(path); }

  public static Icon getIcon(String path, Class<?> aClass) { return new PathIcon(path); }

  private record PathIcon(String path) implements Icon {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) { }

    @Override
    public int getIconWidth() { return 16; }

    @Override
    public int getIconHeight() { return 16; }

    @Override
    public String toString() { return path; }
  }
}
