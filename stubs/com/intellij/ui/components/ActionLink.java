// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import javax.swing.JButton;

/** A button drawn as a link. */
public class ActionLink extends JButton {
  public ActionLink() {}

  public ActionLink(String text) { super(text); }

  public ActionLink(String text, java.awt.event.ActionListener listener) {
    super(text);
    addActionListener(listener);
  }
}
