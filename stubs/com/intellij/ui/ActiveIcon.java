// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import javax.swing.Icon;

/** An icon with its look for an active and for an inactive window. */
public class ActiveIcon {
  private final Icon regular;
  private final Icon inactive;

  public ActiveIcon(Icon icon) { this(icon, icon); }

  public ActiveIcon(Icon regular, Icon inactive) {
    this.regular = regular;
    this.inactive = inactive;
  }

  public Icon getRegular() { return regular; }

  public Icon getInactive() { return inactive; }
}
