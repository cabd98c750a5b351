// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JBLabel extends JLabel {
  public JBLabel() {
  }

  public JBLabel(String text) { super(text); }

  public JBLabel(Icon icon) { super(icon); }
}
