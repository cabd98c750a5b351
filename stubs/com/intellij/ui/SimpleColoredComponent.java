// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A component showing an icon and a text, each fragment of the text with its own attributes (here: the text only). */
public class SimpleColoredComponent extends JLabel {
  public void clear() {
    setText("");
    setIcon(null);
  }

  public void append(String fragment) {
    setText(getText() == null ? fragment : getText() + fragment);
  }

  @Override
  public void setIcon(Icon icon) { super.setIcon(icon); }
}
