// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import javax.swing.JComponent;

/** A horizontal line with a caption, at its left or centred. */
public class SeparatorWithText extends JComponent {
  private String caption;
  private boolean captionCentered;

  public void setCaption(String caption) {
    this.caption = caption;
    revalidate();
    repaint();
  }

  public String getCaption() {
    return caption;
  }

  public void setCaptionCentered(boolean captionCentered) {
    this.captionCentered = captionCentered;
    repaint();
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont());
    int width = caption == null ? 0 : metrics.stringWidth(caption);
    return new Dimension(width, metrics.getHeight());
  }

  @Override
  protected void paintComponent(Graphics g) {
    FontMetrics metrics = g.getFontMetrics(getFont());
    int line = getHeight() / 2;
    if (caption == null || caption.isEmpty()) {
      g.drawLine(0, line, getWidth(), line);
      return;
    }
    int textWidth = metrics.stringWidth(caption);
    int x = captionCentered ? (getWidth() - textWidth) / 2 : 0;
    g.drawLine(0, line, Math.max(0, x - 3), line);
    g.drawString(caption, x, line + metrics.getAscent() / 2);
    g.drawLine(x + textWidth + 3, line, getWidth(), line);
  }
}
