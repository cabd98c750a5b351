// Stand-in of the host's runtime API (the IDE's own runtime cannot be had here): only the members the project calls.
package com.jetbrains;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** The runtime's service that wraps a graphics whose drawing can be constrained to a region of its destination. */
public interface GraphicsUtils {
  Graphics2D createConstrainableGraphics(Graphics2D graphics, ConstrainableGraphics2D constrainable);

  /** A graphics that can be narrowed to a region: translated to its corner and clipped to its size. */
  interface ConstrainableGraphics2D {
    Object getDestination();

    void constrain(Rectangle2D region);

    void constrain(int x, int y, int w, int h);
  }
}
