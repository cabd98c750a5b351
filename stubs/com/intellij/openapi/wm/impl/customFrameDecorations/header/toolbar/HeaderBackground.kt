// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import java.awt.Color
import javax.swing.JComponent

/** The main toolbar's background under [component]; [state] 1 is the hovered shade. */
fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? {
  val base = component.background ?: Color(0x3C3F41)
  return if (state == 1) base.brighter() else base
}
