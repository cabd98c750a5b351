// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import java.awt.Insets;

/** A group caption with a line above it. */
public class GroupHeaderSeparator extends JPanel {
  private final JLabel caption = new JLabel();
  private final JSeparator line = new JSeparator();

  public GroupHeaderSeparator(Insets insets) {
    super(new BorderLayout());
    setOpaque(false);
    setBorder(new EmptyBorder(insets));
    add(line, BorderLayout.NORTH);
    add(caption, BorderLayout.CENTER);
  }

  public void setCaption(String text) {
    caption.setText(text);
  }

  public void setHideLine(boolean hide) {
    line.setVisible(!hide);
  }

  public void setCaptionCentered(boolean centered) {
    caption.setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
  }
}
