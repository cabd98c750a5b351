// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The IDE's registry of tuning keys; here a key's value is the system property of the same name. */
public final class Registry {
  private static final Map<String, RegistryValue> VALUES = new ConcurrentHashMap<>();

  public static RegistryValue get(String key) {
    return VALUES.computeIfAbsent(key, RegistryValue::new);
  }

  /** The key's integer value, kept within [minValue, maxValue]; the default when the key is not set. */
  public static int intValue(String key, int defaultValue, int minValue, int maxValue) {
    String value = get(key).asString();
    return value == null ? defaultValue : Math.max(minValue, Math.min(maxValue, Integer.parseInt(value.trim())));
  }

  /** The key's integer value; 0 when the key is not set. */
  public static int intValue(String key) {
    return get(key).asInteger();
  }

  /** The key's boolean value; false when the key is not set. */
  public static boolean is(String key) {
    return is(key, false);
  }

  /** The key's text; empty when the key is not set. */
  public static String stringValue(String key) {
    String value = get(key).asString();
    return value == null ? "" : value;
  }

  public static boolean is(String key, boolean defaultValue) {
    String value = get(key).asString();
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
