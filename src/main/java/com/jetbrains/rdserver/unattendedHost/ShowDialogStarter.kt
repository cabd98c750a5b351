package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil

/** Shows the dialog a command sent to the unattended host asks for, by running the action that opens it. */
class ShowDialogStarter {
  /** Runs the registered action [actionId] as the user would, with no data context. */
  fun invokeAction(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: error("No action $actionId")
    val event = AnActionEvent.createEvent(action, { null }, null, "", ActionUiKind.NONE, null)
    ActionUtil.performAction(action, event)
  }
}
