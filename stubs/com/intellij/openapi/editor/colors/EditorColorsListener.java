// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.colors;

/** Told on the application bus when the global colour scheme changes. */
public interface EditorColorsListener {
  void globalSchemeChange(EditorColorsScheme scheme);
}
