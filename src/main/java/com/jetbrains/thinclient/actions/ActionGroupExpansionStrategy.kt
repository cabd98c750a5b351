package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.actions.ActionProvider
import java.util.Collections
import java.util.WeakHashMap

/**
 * Tells which action groups the thin client expands through the backend: a group delegates when it, or an action
 * anywhere under it, is registered under an id both sides know. The answers are kept until actions are registered.
 */
internal class ActionGroupExpansionStrategy {
  private val delegating: MutableMap<ActionGroup, Boolean> = Collections.synchronizedMap(WeakHashMap())

  fun isDelegating(group: ActionGroup): Boolean = delegating.getOrPut(group) { hasRegisteredAction(group, HashSet()) }

  fun afterActionRegistration() {
    delegating.clear()
  }

  private fun hasRegisteredAction(action: AnAction, visited: MutableSet<AnAction>): Boolean {
    if (!visited.add(action)) return false
    if (ActionProvider.getId(action) != null) return true
    return action is ActionGroup && action.getChildren(null).any { hasRegisteredAction(it, visited) }
  }
}
