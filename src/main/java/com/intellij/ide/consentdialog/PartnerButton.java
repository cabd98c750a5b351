package com.intellij.ide.consentdialog;

import java.awt.Cursor;
import javax.swing.JButton;

/** A partner's logo button of the consent panel: flat, with a hand cursor. */
final class PartnerButton extends JButton {
  private final ConsentPanel panel;

  PartnerButton(ConsentPanel panel) {
    this.panel = panel;
    setBorderPainted(false);
    setContentAreaFilled(false);
    setOpaque(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }
}
