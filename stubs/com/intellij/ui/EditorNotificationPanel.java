// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** The kinds of notification banners. */
public class EditorNotificationPanel {
  public enum Status { Info, Error }
}
