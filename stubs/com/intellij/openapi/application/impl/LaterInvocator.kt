// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application.impl

import java.awt.Dialog
import java.awt.Window

/** The host's modal entities: here the modal dialogs shown, in the order they were opened. */
object LaterInvocator {
  @JvmStatic
  fun getCurrentModalEntities(): List<Any> =
    Window.getWindows().filter { it is Dialog && it.isModal && it.isShowing }
}
