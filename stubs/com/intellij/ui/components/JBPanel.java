// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import javax.swing.JPanel;

public class JBPanel<T extends JBPanel<?>> extends JPanel {
  public JBPanel() {
  }

  public JBPanel(java.awt.LayoutManager layout) {
    super(layout);
  }
}
