package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction

/** Names actions the way both sides of a connection know them. */
object ActionProvider {
  /** The id under which the action is registered, or null for an action that is not registered. */
  fun getId(action: AnAction): String? = ActionManager.getInstance().getId(action)
}
