// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The value of a registry key, read from the system property of the same name. */
public final class RegistryValue {
  private final String key;
  private final List<RegistryValueListener> listeners = new CopyOnWriteArrayList<>();

  RegistryValue(String key) { this.key = key; }

  public String getKey() { return key; }

  public String asString() { return System.getProperty(key); }

  /** Keeps the listener until parentDisposable is disposed. */
  public void addListener(RegistryValueListener listener, Disposable parentDisposable) {
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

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
