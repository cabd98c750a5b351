package com.intellij.ide.consentdialog;

/** Lays the consent panel out again when the client's settings change. */
final class ConfigListener extends ModelListener {
  ConfigListener(ConsentPanel panel) {
    super(panel);
  }
}
