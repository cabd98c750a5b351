// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;
import java.awt.Color;
import java.awt.Point;

/** How a hint looks and shows: its colours and whether it shows at once. */
public class HintHint {
  private Color textBg;
  private Color borderColor;
  private boolean showImmediately;

  public HintHint(Editor editor, Point point) {
  }

  public Color getTextBg() { return textBg; }

  public void setTextBg(Color textBg) { this.textBg = textBg; }

  public Color getBorderColor() { return borderColor; }

  public void setBorderColor(Color borderColor) { this.borderColor = borderColor; }

  public HintHint setShowImmediately(boolean showImmediately) {
    this.showImmediately = showImmediately;
    return this;
  }
}
