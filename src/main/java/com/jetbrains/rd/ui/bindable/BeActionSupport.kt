package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The backend's actions as the client registers them: its action groups by id, and the shortcuts of its actions. */
class BeActionSupport {
  /** The group the backend registered under [groupId], if it did. */
  fun getBackendActionGroup(groupId: String): ActionGroup? = ActionManager.getInstance().getAction(groupId) as? ActionGroup

  /** The group to show as a context menu for the backend's [groupId]; none where the backend has no such group. */
  fun createBackendActionGroup(groupId: String): ActionGroup? = getBackendActionGroup(groupId)

  /** The first shortcut of [action], if it has one. */
  fun getShortcut(action: AnAction): Shortcut? = action.shortcutSet.shortcuts.firstOrNull()

  companion object {
    fun getInstance(project: Project): BeActionSupport = project.service()
  }
}
