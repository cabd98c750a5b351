// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

/** The application service the host asks to tell the user that a change needs a restart. */
public interface RestartDialog {
  void showRestartRequired();
}
