package com.intellij.ide.consentdialog;

/** Told which consent card is current. */
interface StateListener {
  void stateChanged(ConsentFlags state);
}
