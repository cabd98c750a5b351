// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui

import java.awt.Component
import java.awt.event.MouseEvent

/** Listens to clicks on a component. */
abstract class ClickListener {
  /** A click made by code rather than by the mouse. */
  class SyntheticClickEvent(source: Component, `when`: Long, modifiers: Int, x: Int, y: Int, clickCount: Int,
                            popupTrigger: Boolean, button: Int)
    : MouseEvent(source, MOUSE_CLICKED, `when`, modifiers, x, y, clickCount, popupTrigger, button)
}
