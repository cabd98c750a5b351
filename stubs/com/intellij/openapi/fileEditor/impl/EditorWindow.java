// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl;

/** One editor window: its tabs. */
public class EditorWindow {
  private final EditorTabbedContainer tabbedPane = new EditorTabbedContainer();

  public EditorTabbedContainer getTabbedPane() { return tabbedPane; }
}
