// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.colors;

import com.intellij.util.messages.Topic;

/** Holds the editor's global colour scheme. */
public final class EditorColorsManager {
  public static final Topic<EditorColorsListener> TOPIC = new Topic<>(EditorColorsListener.class);
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();
  private final EditorColorsScheme globalScheme = new EditorColorsScheme();

  public static EditorColorsManager getInstance() {
    return INSTANCE;
  }

  public EditorColorsScheme getGlobalScheme() {
    return globalScheme;
  }
}
