// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components.panels;

import java.awt.LayoutManager;
import javax.swing.JPanel;

/** A panel that paints no background of its own. */
public class NonOpaquePanel extends JPanel {
  public NonOpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }
}
