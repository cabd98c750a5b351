// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.hint;

import java.awt.Color;
import javax.swing.JPanel;

public final class HintUtil {
  private HintUtil() {}

  public static Color getInformationColor() { return new Color(0xF7F7F7); }

  public static Color getHintBorderColor() { return new Color(0xC9C9C9); }

  /** A hint's text label. */
  public static class HintLabel extends JPanel {
  }
}
