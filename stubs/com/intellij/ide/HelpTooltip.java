// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import java.awt.Component;
import javax.swing.JComponent;

/** A rich tooltip; here it shows its description as the component's plain tooltip. */
public class HelpTooltip {
  private String description;

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  public void installOn(JComponent component) {
    component.setToolTipText(description);
  }

  public static void dispose(Component component) {
    if (component instanceof JComponent) ((JComponent)component).setToolTipText(null);
  }

  /** Hides the tooltip while it shows: no tooltip window is open here. */
  public static void hide(Component component) {
  }
}
