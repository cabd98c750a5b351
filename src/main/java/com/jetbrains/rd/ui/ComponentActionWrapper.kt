package com.jetbrains.rd.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import javax.swing.JComponent

/** An action that stands for a component of its own in a toolbar: it does nothing itself, its component does. */
class ComponentActionWrapper(private val componentFactory: () -> JComponent) : AnAction() {
  fun createComponent(): JComponent = componentFactory()

  override fun actionPerformed(e: AnActionEvent) {}
}
