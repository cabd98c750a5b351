// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A port number, 0 to 65535. */
public class PortField extends JSpinner {
  public PortField() { super(new SpinnerNumberModel(0, 0, 65535, 1)); }
}
