// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

/** A settings page's values cannot be applied; the message says why. */
public class ConfigurationException extends Exception {
  public ConfigurationException(String message) { super(message); }
}
