// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

/** How a tool window offers its tabs: as tabs or as a combo box. */
public enum ToolWindowContentUiType { TABBED, COMBO }
