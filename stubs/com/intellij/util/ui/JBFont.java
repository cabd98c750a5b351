// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Font;

/** A font of the look and feel (the scale is 1 here). */
public class JBFont extends Font {
  JBFont(Font font) {
    super(font);
  }
}
