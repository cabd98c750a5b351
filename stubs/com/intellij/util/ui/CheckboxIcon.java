// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

/** A check box drawn as a coloured square, ticked or not. */
public final class CheckboxIcon {
  private static final int SIZE = 14;

  private CheckboxIcon() {
  }

  public static WithColor createAndScaleCheckbox(Color color, boolean selected) {
    return new WithColor(color, selected);
  }

  public static class WithColor implements Icon {
    private final Color color;
    private final boolean selected;

    public WithColor(Color color, boolean selected) {
      this.color = color;
      this.selected = selected;
    }

    public Color getIconColor() {
      return color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(color);
      g.fillRect(x, y, SIZE, SIZE);
      if (selected) {
        g.setColor(Color.WHITE);
        g.drawLine(x + 3, y + 7, x + 6, y + 10);
        g.drawLine(x + 6, y + 10, x + 11, y + 4);
      }
    }

    @Override
    public int getIconWidth() {
      return SIZE;
    }

    @Override
    public int getIconHeight() {
      return SIZE;
    }
  }
}
