// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

/** How a tool window is shown: docked into the frame, or apart from it. */
public enum ToolWindowType { DOCKED, FLOATING, SLIDING, WINDOWED }
