// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalCheckBoxUI;

/** The dark theme's check box look: the text starts after the box and its gap. */
public class DarculaCheckBoxUI extends MetalCheckBoxUI {
  public Rectangle getTextRect(AbstractButton button) {
    int x = getDefaultIcon().getIconWidth() + button.getIconTextGap();
    return new Rectangle(x, 0, button.getWidth() - x, button.getHeight());
  }
}
