// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import java.awt.Color;

/** An item that is shown on a colour of its own (null: the default one). */
public interface ColoredItem {
  Color getColor();
}
