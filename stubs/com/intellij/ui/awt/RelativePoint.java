// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;
import javax.swing.SwingUtilities;

/** A point given in the coordinates of a component. */
public class RelativePoint {
  private final Component component;
  private final Point point;

  public RelativePoint(Component component, Point point) {
    this.component = component;
    this.point = point;
  }

  /** A point on the screen. */
  public RelativePoint(Point screenPoint) {
    this(null, screenPoint);
  }

  public Component getComponent() { return component; }

  public Point getPoint() { return point; }

  /** The component the point was given for (the same as {@link #getComponent} here, where points are not moved). */
  public Component getOriginalComponent() { return component; }

  public Point getOriginalPoint() { return point; }

  /** The point on the screen (the component must be showing). */
  public Point getScreenPoint() {
    Point result = new Point(point);
    if (component != null) SwingUtilities.convertPointToScreen(result, component);
    return result;
  }
}
