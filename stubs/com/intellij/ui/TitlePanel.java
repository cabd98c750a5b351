// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.Icon;
import javax.swing.JLabel;

/** A caption bar showing a title, with its icon for the active and the inactive popup. */
public class TitlePanel extends CaptionPanel {
  private final JLabel label = new JLabel();

  public TitlePanel(Icon regular, Icon inactive) {
    super.setLayout(new BorderLayout());
    label.setIcon(regular);
    label.setDisabledIcon(inactive);
    add(label, BorderLayout.CENTER);
  }

  public void setText(String text) { label.setText(text); }

  public String getText() { return label.getText(); }
}
