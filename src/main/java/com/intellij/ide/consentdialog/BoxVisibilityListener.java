package com.intellij.ide.consentdialog;

import com.intellij.ui.components.JBBox;

/** Shows the consent panel's error box while its flag is set. */
final class BoxVisibilityListener extends LinkVisibilityListener {
  BoxVisibilityListener(ConsentPanel panel, JBBox box) {
    super(panel, box);
  }
}
