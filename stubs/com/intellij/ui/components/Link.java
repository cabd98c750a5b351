// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;

/** A text that runs its action when clicked. */
public class Link extends JLabel {
  private final Runnable action;

  public Link(String text, Runnable action) {
    super(text);
    this.action = action;
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) { doClick(); }
    });
  }

  public void doClick() { action.run(); }
}
