// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionButtonComponent;
import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JComponent;

/** Paints an action button's background for its state. */
public class ActionButtonLook {
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook();

  /** Fills a pressed (-1) or hovered (1) button with the hover colour; the other states paint nothing. */
  public void paintBackground(Graphics g, JComponent component) {
    int state = component instanceof ActionButtonComponent ? ((ActionButtonComponent)component).getPopState() : 0;
    if (state != -1 && state != 1) return;
    g.setColor(new Color(0, 0, 0, state == -1 ? 0x30 : 0x18));
    g.fillRect(0, 0, component.getWidth(), component.getHeight());
  }

  public void updateUI() {
  }
}
