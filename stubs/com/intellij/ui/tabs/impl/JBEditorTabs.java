// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.tabs.impl;

/** The tab bar of an editor window. */
public class JBEditorTabs extends JBTabsImpl {
}
