// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

/** The side of the frame a tool window is docked to. */
public enum ToolWindowAnchor { LEFT, RIGHT, TOP, BOTTOM }
