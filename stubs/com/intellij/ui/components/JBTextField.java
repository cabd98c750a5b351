// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;
import javax.swing.JTextField;

public class JBTextField extends JTextField {
  private final StatusText emptyText = new StatusText();

  public JBTextField() { }

  public JBTextField(String text, int columns) { super(text, columns); }

  public StatusText getEmptyText() { return emptyText; }
}
