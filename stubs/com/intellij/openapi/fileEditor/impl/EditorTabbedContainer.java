// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.ui.tabs.JBTabs;
import com.intellij.ui.tabs.impl.JBEditorTabs;

/** The tabs of an editor window. */
public class EditorTabbedContainer {
  private final JBTabs tabs = new JBEditorTabs();

  public JBTabs getTabs() { return tabs; }
}
