// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl;

import java.awt.Font;

/** Finds the fonts of a family; the sub-families (regular and bold faces) are left to the runtime here. */
public final class FontFamilyService {
  private FontFamilyService() {
  }

  public static Font getFont(String family, String regularSubFamily, String boldSubFamily, int style, float size) {
    return new Font(family, style, 1).deriveFont(size);
  }
}
