// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui.laf;

/** A theme the IDE can switch to. */
public interface UIThemeLookAndFeelInfo {
}
