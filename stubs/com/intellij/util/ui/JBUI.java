// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Insets;
import java.util.function.Supplier;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/** Sizes in screen pixels (the scale is 1 here), borders and the theme's popup metrics. */
public final class JBUI {
  /**
   * Returns the size unchanged, while the real JBUI multiplies it by the user interface scale
   * factor, so every inset, size and border built here is in raw pixels.
   */
  public static int scale(int size) {
    return size;
  }

  public static JBInsets insets(int topBottom, int leftRight) {
    return new JBInsets(topBottom, leftRight, topBottom, leftRight);
  }

  public static JBInsets insets(int top, int left, int bottom, int right) {
    return new JBInsets(top, left, bottom, right);
  }

  public static JBInsets insetsTop(int top) {
    return insets(top, 0, 0, 0);
  }

  public static JBInsets insetsBottom(int bottom) {
    return insets(0, 0, bottom, 0);
  }

  public static JBInsets emptyInsets() {
    return insets(0, 0, 0, 0);
  }

  public static java.awt.Dimension size(int widthAndHeight) {
    return size(widthAndHeight, widthAndHeight);
  }

  public static java.awt.Dimension size(int width, int height) {
    return new java.awt.Dimension(scale(width), scale(height));
  }

  public static final class Panels {
    /** A border-layout panel with [content] in its centre. */
    public static com.intellij.util.ui.components.BorderLayoutPanel simplePanel(java.awt.Component content) {
      com.intellij.util.ui.components.BorderLayoutPanel panel = new com.intellij.util.ui.components.BorderLayoutPanel();
      panel.add(content, java.awt.BorderLayout.CENTER);
      return panel;
    }
  }

  public static final class Fonts {
    public static JBFont label() {
      return new JBFont(javax.swing.UIManager.getFont("Label.font") != null ? javax.swing.UIManager.getFont("Label.font")
                                                                              : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 13));
    }

    public static JBFont smallFont() {
      return new JBFont(label().deriveFont(label().getSize2D() - 2));
    }
  }

  public static final class Borders {
    /** A line of [thickness] pixels in [color] around all four sides. */
    public static Border customLine(java.awt.Color color, int thickness) {
      return javax.swing.BorderFactory.createLineBorder(color, thickness);
    }

    public static Border customLine(java.awt.Color color) {
      return customLine(color, 1);
    }

    /** A line in [color] with the given thickness on each side. */
    public static Border customLine(java.awt.Color color, int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    /**
     * Gives a plain unscaled EmptyBorder, where the real JBUI gives a scaled JBEmptyBorder.
     */
    public static Border empty() {
      return new EmptyBorder(0, 0, 0, 0);
    }

    public static Border empty(int offsets) {
      return new EmptyBorder(offsets, offsets, offsets, offsets);
    }

    public static Border empty(int topBottom, int leftRight) {
      return new EmptyBorder(topBottom, leftRight, topBottom, leftRight);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return new EmptyBorder(top, left, bottom, right);
    }

    public static Border empty(Insets insets) {
      return new EmptyBorder(insets);
    }

    public static Border emptyTop(int top) {
      return new EmptyBorder(top, 0, 0, 0);
    }

    public static Border emptyRight(int right) {
      return new EmptyBorder(0, 0, 0, right);
    }
  }

  /**
   * The colours and metrics below are fixed values in this stub; the real theme reads them from
   * the look and feel's named keys.
   */
  public static final class CurrentTheme {
    public static final class Label {
      public static java.awt.Color disabledForeground(boolean selected) {
        return selected ? new java.awt.Color(0xBBBBBB) : new java.awt.Color(0x8C8C8C);
      }
    }

    public static final class MainToolbar {
      public static final class Dropdown {
        public static Insets borderInsets() {
          return insets(3, 5, 3, 3);
        }
      }

      public static final class Button {
        public static com.intellij.ui.scale.JBValue hoverArc() {
          return new com.intellij.ui.scale.JBValue(12);
        }
      }
    }

    public static final class Toolbar {
      public static java.awt.Dimension experimentalToolbarButtonSize() {
        return size(40, 40);
      }
    }

    public static final class Validator {
      public static java.awt.Color warningBackgroundColor() {
        return new java.awt.Color(0xFFF6DE);
      }
    }

    public static final class StatusBar {
      public static final class Widget {
        /** The name of the border around a status bar widget. */
        public static String borderName() {
          return "StatusBar.Widget.border";
        }

        /** The name of the border around a status bar icon widget. */
        public static String iconBorderName() {
          return "StatusBar.Widget.iconBorder";
        }
      }
    }

    public static final class Notification {
      public static final java.awt.Color BACKGROUND = new java.awt.Color(0xF7F7F7);
    }

    public static final class Tooltip {
      public static java.awt.Color borderColor() {
        return new java.awt.Color(0xADADAD);
      }
    }

    public static final class Popup {
      public static final class Selection {
        public static final Supplier<Integer> ARC = () -> 8;
        public static final Supplier<Integer> LEFT_RIGHT_INSET = () -> 6;
      }
    }
  }
}
