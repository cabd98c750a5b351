// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Keeps the composite and rendering hints of a graphics, to put them back after painting. */
public class GraphicsConfig {
  private final Graphics2D g;
  private final Composite composite;
  private final RenderingHints hints;

  public GraphicsConfig(Graphics g) {
    this.g = (Graphics2D)g;
    this.composite = this.g.getComposite();
    this.hints = (RenderingHints)this.g.getRenderingHints().clone();
  }

  public void restore() {
    g.setComposite(composite);
    g.setRenderingHints(hints);
  }
}
