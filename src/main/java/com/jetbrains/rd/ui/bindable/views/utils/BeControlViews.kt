package com.jetbrains.rd.ui.bindable.views.utils

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BePredefinedShortcut
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.SwingUtilities

/** Makes [component] follow the control's visibility, enabled state and tooltip while [lifetime] lasts. */
fun BeControl.bindDefaultProperties(lifetime: Lifetime, component: JComponent) {
  visible.advise(lifetime) { component.isVisible = it == ControlVisibility.Visible }
  enabled.advise(lifetime) { component.isEnabled = it }
  tooltip.advise(lifetime) { component.toolTipText = it }
}

/** The name of the control's view: the model's class, and the control's id where the backend gives one. */
fun BeControl.generateName(): String =
  if (controlId.value.isEmpty()) javaClass.simpleName else "${javaClass.simpleName}:${controlId.value}"

/** The shortcut letter of a text: the one at its shortcut index (a space where it has none). */
fun BeAbstractText.getLabelShortcut(): Char = text.value.getOrNull(shortcutIndex.value) ?: ' '

/** Whether the focus owner of the component's window is the component or inside it. */
fun JComponent.isFocusedInWindow(): Boolean {
  val owner = SwingUtilities.getWindowAncestor(this)?.mostRecentFocusOwner ?: return false
  return SwingUtilities.isDescendingFrom(owner, this)
}

/** The shortcut set of a shortcut that every client knows. */
fun getCustomShortCut(shortcut: BePredefinedShortcut): ShortcutSet {
  val keyCode = when (shortcut) {
    BePredefinedShortcut.ENTER -> KeyEvent.VK_ENTER
    BePredefinedShortcut.ESCAPE -> KeyEvent.VK_ESCAPE
  }
  return CustomShortcutSet(KeyboardShortcut(KeyStroke.getKeyStroke(keyCode, 0), null))
}
