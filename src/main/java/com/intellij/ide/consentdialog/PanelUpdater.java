package com.intellij.ide.consentdialog;

/** Lays the consent panel out again when the consent state is updated. */
final class PanelUpdater extends ModelListener {
  PanelUpdater(ConsentPanel panel) {
    super(panel);
  }
}
