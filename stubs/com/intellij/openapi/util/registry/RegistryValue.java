// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.registry;

import java.awt.Color;

/** The value of a registry key, read from the system property of the same name. */
public final class RegistryValue {
  private final String key;

  RegistryValue(String key) { this.key = key; }

  public String getKey() { return key; }

  public String asString() { return System.getProperty(key); }

  public boolean asBoolean() { return Boolean.parseBoolean(asString()); }

  public int asInteger() {
    String value = asString();
    return value == null ? 0 : Integer.parseInt(value.trim());
  }

  /** The color written as hexadecimal RGB (e.g. "ff00ff"), or the default when unset or unreadable. */
  public Color asColor(Color defaultValue) {
    String value = asString();
    if (value == null) return defaultValue;
    try {
      return new Color(Integer.parseInt(value.trim(), 16));
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
