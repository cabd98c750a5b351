// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** Overrides whether the new UI is on for this run only (the setting ide.experimental.ui that ExperimentalUI reads). */
public final class NewUiValue {
  private NewUiValue() {
  }

  public static void overrideNewUiForOneRemDevSession(boolean newUi) {
    System.setProperty("ide.experimental.ui", Boolean.toString(newUi));
  }
}
