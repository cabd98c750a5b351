// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

/** A window drawn inside the IDE's frame: a popup or a balloon. */
public interface LightweightWindow {
}
