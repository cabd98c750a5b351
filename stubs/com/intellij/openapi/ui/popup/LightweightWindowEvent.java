// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

/** Tells a popup's listeners that it opens or closes, and whether it closed by being accepted. */
public class LightweightWindowEvent {
  private final LightweightWindow window;
  private final boolean ok;

  public LightweightWindowEvent(LightweightWindow window) {
    this(window, false);
  }

  public LightweightWindowEvent(LightweightWindow window, boolean ok) {
    this.window = window;
    this.ok = ok;
  }

  public JBPopup asPopup() { return (JBPopup)window; }

  public boolean isOk() { return ok; }
}
