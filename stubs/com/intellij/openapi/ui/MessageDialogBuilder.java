// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import java.awt.Component;

/** Question dialogs built step by step; like {@link Messages}, it shows no window and answers the first (yes) button. */
public final class MessageDialogBuilder {
  private MessageDialogBuilder() {
  }

  public static YesNo yesNo(String title, String message) {
    return new YesNo(title, message);
  }

  public static final class YesNo {
    private final String title;
    private final String message;
    private String yesText = "Yes";
    private String noText = "No";

    private YesNo(String title, String message) {
      this.title = title;
      this.message = message;
    }

    public YesNo yesText(String text) {
      yesText = text;
      return this;
    }

    public YesNo noText(String text) {
      noText = text;
      return this;
    }

    public boolean ask(Component parent) {
      System.out.println("[dialog " + yesText + "/" + noText + "] " + title + ": " + message);
      return true;
    }
  }
}
