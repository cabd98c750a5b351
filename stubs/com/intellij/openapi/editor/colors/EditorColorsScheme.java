// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.colors;

/** A colour scheme of the editor: its font preferences and the attributes it gives each key. */
public final class EditorColorsScheme {
  private final FontPreferences fontPreferences = new FontPreferences();

  public FontPreferences getFontPreferences() {
    return fontPreferences;
  }

  private final java.util.Map<TextAttributesKey, com.intellij.openapi.editor.markup.TextAttributes> attributes = new java.util.concurrent.ConcurrentHashMap<>();

  public com.intellij.openapi.editor.markup.TextAttributes getAttributes(TextAttributesKey key) {
    return attributes.get(key);
  }

  public void setAttributes(TextAttributesKey key, com.intellij.openapi.editor.markup.TextAttributes value) {
    attributes.put(key, value);
  }

  /** The key this scheme gives [value] to; null when none. */
  public TextAttributesKey tryRecoverKey(com.intellij.openapi.editor.markup.TextAttributes value) {
    if (value == null) return null;
    for (java.util.Map.Entry<TextAttributesKey, com.intellij.openapi.editor.markup.TextAttributes> entry : attributes.entrySet()) {
      if (entry.getValue().equals(value)) return entry.getKey();
    }
    return null;
  }
}
