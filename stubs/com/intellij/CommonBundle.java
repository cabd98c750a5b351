// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij;

public final class CommonBundle {
  public static String getCloseButtonText() { return "Close"; }

  public static String getCancelButtonText() { return "Cancel"; }

  public static String getContinueButtonText() { return "Continue"; }

  public static String getErrorTitle() { return "Error"; }
}
