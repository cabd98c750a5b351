// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.components.labels;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;

/** A label that tells its listener when clicked. */
public class LinkLabel<T> extends JLabel {
  private LinkListener<T> listener;
  private T linkData;

  public LinkLabel() {
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) { doClick(); }
    });
  }

  public void setListener(LinkListener<T> listener, T linkData) {
    this.listener = listener;
    this.linkData = linkData;
  }

  public void doClick() {
    if (listener != null) listener.linkSelected(this, linkData);
  }

  /** Where the text is drawn. */
  protected Rectangle getTextBounds() { return new Rectangle(0, 0, getWidth(), getHeight()); }
}
