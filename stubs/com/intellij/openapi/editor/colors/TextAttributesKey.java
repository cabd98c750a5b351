// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.colors;

import java.util.concurrent.ConcurrentHashMap;

/** A named key of text attributes; one instance per external name. */
public final class TextAttributesKey {
  private static final ConcurrentHashMap<String, TextAttributesKey> KEYS = new ConcurrentHashMap<>();
  private final String externalName;

  private TextAttributesKey(String externalName) { this.externalName = externalName; }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return KEYS.computeIfAbsent(externalName, TextAttributesKey::new);
  }

  public String getExternalName() { return externalName; }

  @Override
  public String toString() { return externalName; }
}
