// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.colors;

import java.util.concurrent.ConcurrentHashMap;

/** A named key of text attributes; one instance per external name. */
public final class TextAttributesKey {
  private static final ConcurrentHashMap<String, TextAttributesKey> KEYS = new ConcurrentHashMap<>();
  private final String externalName;
  private volatile TextAttributesKey fallbackAttributeKey;

  private TextAttributesKey(String externalName) { this.externalName = externalName; }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return KEYS.computeIfAbsent(externalName, TextAttributesKey::new);
  }

  /** The key with this name; a fallback given here is kept when the key has none yet. */
  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallbackAttributeKey) {
    TextAttributesKey key = createTextAttributesKey(externalName);
    if (key.fallbackAttributeKey == null) key.fallbackAttributeKey = fallbackAttributeKey;
    return key;
  }

  public String getExternalName() { return externalName; }

  public TextAttributesKey getFallbackAttributeKey() { return fallbackAttributeKey; }

  @Override
  public String toString() { return externalName; }
}
