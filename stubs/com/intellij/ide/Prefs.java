// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import java.util.prefs.Preferences;

/** The IDE's own preferences, kept in the user's Java preferences. */
public final class Prefs {
  private static final Preferences NODE = Preferences.userRoot().node("host-ide");

  private Prefs() { }

  public static String get(String key, String defaultValue) {
    return NODE.get(key, defaultValue);
  }

  public static void put(String key, String value) {
    if (value == null) NODE.remove(key);
    else NODE.put(key, value);
  }

  public static void remove(String key) {
    NODE.remove(key);
  }
}
