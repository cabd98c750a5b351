// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

/** A problem with a field's value; a warning does not stop apply. */
public final class ValidationInfo {
  public final String message;
  public final JComponent component;
  public boolean warning;

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(String message) { this(message, null); }

  public ValidationInfo asWarning() {
    warning = true;
    return this;
  }
}
