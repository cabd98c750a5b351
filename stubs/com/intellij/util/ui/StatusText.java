// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui;

/** The text a component shows while it is empty. */
public class StatusText {
  private String text = "";

  public String getText() { return text; }

  public StatusText setText(String text) {
    this.text = text;
    return this;
  }
}
