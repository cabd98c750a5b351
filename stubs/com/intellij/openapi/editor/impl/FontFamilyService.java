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

  /** The family and face of a font: the face is the font's name less its family name. */
  public static FontFamilyDescriptor getDescriptorByFont(Font font) {
    String face = font.getFontName().startsWith(font.getFamily()) ? font.getFontName().substring(font.getFamily().length()).trim() : "";
    return face.isEmpty() ? null : FontFamilyDescriptor.create(font.getFamily(), face);
  }

  /** The installed font of the given family and face, or null where none is installed. */
  public static Font getFontByDescriptor(FontFamilyDescriptor descriptor) {
    for (Font font : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
      FontFamilyDescriptor candidate = getDescriptorByFont(font);
      if (candidate != null && candidate.getFamily().equals(descriptor.getFamily()) && candidate.getSubfamily().equals(descriptor.getSubfamily())) {
        return font;
      }
    }
    return null;
  }
}
