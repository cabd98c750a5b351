package org.jetbrains.plugins.notebooks.jupyter.ui

import java.awt.Color
import javax.swing.JComponent
import javax.swing.JToolTip
import javax.swing.PopupFactory
import javax.swing.Timer

enum class BalloonStyle(val background: Color) { ERROR(Color(0xF7D4D4)), WARNING(Color(0xF9F2C8)), INFO(Color(0xDCEBFC)) }

/** Shows the text in a tooltip-like popup under the component for a few seconds; nothing when the component is not on screen. */
fun showBalloon(component: JComponent, text: String, style: BalloonStyle) {
  if (!component.isShowing) return
  val tip = JToolTip().apply { tipText = text; background = style.background }
  val location = component.locationOnScreen
  val popup = PopupFactory.getSharedInstance().getPopup(component, tip, location.x, location.y + component.height)
  popup.show()
  Timer(5000) { popup.hide() }.apply { isRepeats = false }.start()
}
