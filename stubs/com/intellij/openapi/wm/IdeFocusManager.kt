// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm

import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window

/** The IDE's focus; here read from and requested through AWT's keyboard focus manager. */
class IdeFocusManager private constructor() {
  val focusOwner: Component?
    get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  /** The IDE frame that had the focus last; the active window here. */
  val lastFocusedIdeWindow: Window?
    get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow

  /** Moves the focus to the active window's default component. */
  fun requestDefaultFocus(forced: Boolean) {
    lastFocusedIdeWindow?.mostRecentFocusOwner?.requestFocus()
  }

  companion object {
    private val instance = IdeFocusManager()

    @JvmStatic
    fun getGlobalInstance(): IdeFocusManager = instance
  }
}
