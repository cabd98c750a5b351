// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** Whether the IDE shows its new UI; the setting ide.experimental.ui turns it off with false. */
public final class ExperimentalUI {
  private ExperimentalUI() {
  }

  public static boolean isNewUI() {
    return Boolean.parseBoolean(System.getProperty("ide.experimental.ui", "true"));
  }
}
