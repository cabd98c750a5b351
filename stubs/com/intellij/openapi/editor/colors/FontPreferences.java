// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.colors;

import java.awt.Font;

/** The editor's font: the runtime's monospaced family at size 13, with no sub-families. */
public final class FontPreferences {
  public String getFontFamily() {
    return Font.MONOSPACED;
  }

  public float getSize2D(String fontFamily) {
    return 13f;
  }

  public String getRegularSubFamily() {
    return null;
  }

  public String getBoldSubFamily() {
    return null;
  }
}
