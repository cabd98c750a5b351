package com.intellij.ide.consentdialog;

import com.intellij.ui.components.JBBox;

/** The box the consent panel lays its partners' buttons out in. */
final class SpacingBox extends JBBox {
  SpacingBox(int axis) {
    super(axis);
    setOpaque(false);
  }
}
