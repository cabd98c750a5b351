// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.plaf.FontUIResource;

/** Font helpers of the host's look and feel. */
public final class StartupUiUtil {
  /** The font of that family, style and size; an empty family is the dialog font. */
  public static FontUIResource getFontWithFallback(String familyName, int style, float size) {
    String family = familyName == null || familyName.isEmpty() ? Font.DIALOG : familyName;
    return new FontUIResource(new Font(family, style, 1).deriveFont(size));
  }
}
