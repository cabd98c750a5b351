package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.BeActionListener
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

/** Fires [listener] when the user asks for [component]'s context menu (with the mouse, in it or in a component inside). */
class PopupMouseListener(private val component: JComponent, private val listener: BeActionListener) : MouseAdapter() {
  override fun mousePressed(e: MouseEvent) = fireOnTrigger(e)

  override fun mouseReleased(e: MouseEvent) = fireOnTrigger(e)

  private fun fireOnTrigger(e: MouseEvent) {
    if (e.isPopupTrigger && component.isEnabled) listener.fired.fire(Unit)
  }
}

/** Fires [listener] on a single click. */
class ClickMouseListener(private val listener: BeActionListener) : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    if (e.clickCount == 1) listener.fired.fire(Unit)
  }
}

/** Fires [listener] on a double click in the component it is installed on. */
class DoubleClickInstaller(private val listener: BeActionListener) {
  fun installOn(component: JComponent) = component.addMouseListener(object : MouseAdapter() {
    override fun mouseClicked(e: MouseEvent) {
      if (e.clickCount == 2) listener.fired.fire(Unit)
    }
  })
}

/** Fires [listener] when the component loses the focus. */
class FocusLostListener(private val listener: BeActionListener) : FocusAdapter() {
  override fun focusLost(e: FocusEvent) = listener.fired.fire(Unit)
}

/** Fires [listener] when the component gains the focus. */
class FocusGainedListener(private val listener: BeActionListener) : FocusAdapter() {
  override fun focusGained(e: FocusEvent) = listener.fired.fire(Unit)
}
