// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;
import javax.swing.JComponent;

public final class UIUtil {
  private static final String FOSTER_PARENT = "UIUtil.fosterParent";

  /** Gives a window without a parent the component it stands for (its data is looked up there); null takes it away. */
  /** The index of the letter a text marks as its mnemonic by a '&' before it, or -1 where it marks none. */
  public static int getDisplayMnemonicIndex(String text) {
    int index = text.indexOf('&');
    return index >= 0 && index + 1 < text.length() ? index : -1;
  }

  /** The text without its mnemonic mark. */
  public static String removeMnemonic(String text) {
    int index = getDisplayMnemonicIndex(text);
    return index < 0 ? text : text.substring(0, index) + text.substring(index + 1);
  }

  public static void setFosterParent(java.awt.Window window, Component parent) {
    if (window instanceof javax.swing.RootPaneContainer) {
      ((javax.swing.RootPaneContainer)window).getRootPane().putClientProperty(FOSTER_PARENT, parent);
    }
  }

  /** Gives the component a parent to stand under while it is not in a window of its own. */
  public static void setFosterParent(JComponent component, Component parent) {
    component.putClientProperty(FOSTER_PARENT, parent);
  }

  /** Marks the component as shown on the client, though it is in no window here. */
  public static void markAsShowing(JComponent component, boolean value) {
    component.putClientProperty("UIUtil.markAsShowing", value ? Boolean.TRUE : null);
  }

  /** Marks the component as the focused one of its window (or no longer), for the client to show. */
  public static void markAsFocused(JComponent component, boolean value) {
    component.putClientProperty("UIUtil.markAsFocused", value ? Boolean.TRUE : null);
  }

  public static void setCursor(Component component, java.awt.Cursor cursor) {
    component.setCursor(cursor);
  }

  /** Runs at once on the event dispatch thread, else posts it there. */
  /** The font with a fallback for the characters that it lacks: the runtime's logical fonts fall back already. */
  public static java.awt.Font getFontWithFallback(java.awt.Font font) {
    return font;
  }

  /** Runs the action on the event dispatch thread and waits for it, at once when already there. */
  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      javax.swing.SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    }
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (EventQueue.isDispatchThread()) runnable.run();
    else EventQueue.invokeLater(runnable);
  }

  public static Color getLabelForeground() {
    Color color = javax.swing.UIManager.getColor("Label.foreground");
    return color != null ? color : Color.BLACK;
  }

  public static Color getLabelDisabledForeground() {
    Color color = javax.swing.UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.GRAY;
  }

  /** A CSS rule for body and links: the font's family and size, the text colour and the link colour. */
  public static String getCssFontDeclaration(java.awt.Font font, Color foreground, Color linkColor, String liImg) {
    String rule = "body, div, td, p {font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt;"
                  + (foreground != null ? " color: " + toHex(foreground) + ";" : "") + "}";
    if (linkColor != null) rule += " a {color: " + toHex(linkColor) + ";}";
    return rule;
  }

  private static String toHex(Color color) {
    return String.format("#%06x", color.getRGB() & 0xFFFFFF);
  }

  /** The first component of the type inside the parent (depth first), or null. */
  public static <T extends java.awt.Component> T findComponentOfType(JComponent parent, Class<T> type) {
    List<T> found = findComponentsOfType(parent, type);
    return found.isEmpty() ? null : found.get(0);
  }

  /** The components of the type inside the parent, depth first. */
  public static <T extends java.awt.Component> List<T> findComponentsOfType(JComponent parent, Class<T> type) {
    List<T> result = new java.util.ArrayList<>();
    for (java.awt.Component child : parent.getComponents()) {
      if (type.isInstance(child)) result.add(type.cast(child));
      if (child instanceof JComponent) result.addAll(findComponentsOfType((JComponent)child, type));
    }
    return result;
  }

  public static Color getTreeSelectionBorderColor() { return new Color(0x3875D6); }

  /** A dotted one-pixel frame inside the rectangle. */
  public static void drawLabelDottedRectangle(JComponent label, Graphics g, Rectangle r) {
    Graphics2D g2 = (Graphics2D)g.create();
    g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{1, 1}, 0));
    g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    g2.dispose();
  }

  public static Color getListForeground(boolean selected, boolean focused) {
    return selected ? javax.swing.UIManager.getColor("List.selectionForeground") : javax.swing.UIManager.getColor("List.foreground");
  }

  public static Color getListBackground(boolean selected, boolean focused) {
    return selected ? javax.swing.UIManager.getColor("List.selectionBackground") : getListBackground();
  }

  public static Color getListBackground() {
    return javax.swing.UIManager.getColor("List.background");
  }

  /** Walks a component and the components inside it. */
  public static com.intellij.util.containers.JBTreeTraverser<Component> uiTraverser(Component component) {
    return new com.intellij.util.containers.JBTreeTraverser<>(component,
      c -> c instanceof Container container ? java.util.List.of(container.getComponents()) : java.util.List.of());
  }

  /** Lays out a component and every component inside it. */
  public static void layoutRecursively(Component component) {
    if (component instanceof Container container) {
      container.doLayout();
      for (Component child : container.getComponents()) layoutRecursively(child);
    }
  }

  /** Whether the button that selects (the left one, without a popup trigger) is held in the event. */
  /** The stand-in host uses the light look and feel. */
  public static boolean isUnderDarcula() {
    return false;
  }

  public static boolean isSelectionButtonDown(java.awt.event.MouseEvent e) {
    return javax.swing.SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger();
  }

  /** The component inside [component] that takes the focus first: the first focusable one that shows. */
  public static JComponent getPreferredFocusedComponent(Container component) {
    for (Component child : component.getComponents()) {
      if (child instanceof JComponent && child.isFocusable() && child.isVisible()) return (JComponent)child;
      if (child instanceof Container) {
        JComponent inner = getPreferredFocusedComponent((Container)child);
        if (inner != null) return inner;
      }
    }
    return null;
  }

  /** The color with the given alpha. */
  public static Color toAlpha(Color color, int alpha) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }
}
