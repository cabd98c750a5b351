package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.ide.model.uiautomation.BeActionListener
import com.jetbrains.ide.model.uiautomation.BeShortcutListener
import com.jetbrains.rd.actions.isSingleFirstLetter
import com.jetbrains.rd.actions.isUpperLetter
import javax.swing.JComponent
import javax.swing.KeyStroke
import javax.swing.text.JTextComponent

/** The keyboard shortcuts of the set, each by its first keystroke in the form `KeyStroke.getKeyStroke(String)` reads. */
val ShortcutSet.stringPresentation: List<String>
  get() = shortcuts.filterIsInstance<KeyboardShortcut>().map { it.firstKeyStroke.toString() }

/**
 * The shortcut set of these keystrokes (in their [stringPresentation] form) for [component], or null when none is left;
 * with [exceptTyping], a single letter, plain or shifted, is left out, so that the component still takes it as text.
 */
@Suppress("UNUSED_PARAMETER")
fun List<String>.getShortcutSet(component: JComponent, exceptTyping: Boolean): ShortcutSet? {
  val shortcuts = mapNotNull { KeyStroke.getKeyStroke(it) }.map { KeyboardShortcut(it, null) }
    .filterNot { exceptTyping && (it.isSingleFirstLetter || it.isUpperLetter) }
  return if (shortcuts.isEmpty()) null else CustomShortcutSet(*shortcuts.toTypedArray())
}

/** The listener's shortcuts for [component], where a text component keeps the letters it types. */
fun BeShortcutListener.getShortcutSet(component: JComponent): ShortcutSet? =
  shortcuts.getShortcutSet(component, component is JTextComponent)

/** Fires [listener] when a shortcut of [shortcutSet] is pressed in this component. */
fun JComponent.registerShortcuts(shortcutSet: ShortcutSet, listener: BeActionListener) {
  object : DumbAwareAction() {
    override fun actionPerformed(e: AnActionEvent) = listener.fired.fire(Unit)
  }.registerCustomShortcutSet(shortcutSet, this)
}
