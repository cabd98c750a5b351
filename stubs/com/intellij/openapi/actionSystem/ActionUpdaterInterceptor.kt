// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.project.Project

/**
 * The application service that may take over how the host expands action groups and updates actions.
 * Each step is given the host's own way as `original`; by default it runs that.
 */
interface ActionUpdaterInterceptor {
  fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean = true

  fun treatDefaultActionGroupAsDynamic(): Boolean = false

  suspend fun expandActionGroup(group: ActionGroup, context: DataContext, place: String, uiKind: ActionUiKind,
                                presentationFactory: PresentationFactory, updateSession: SuspendingUpdateSession,
                                original: suspend () -> List<AnAction>): List<AnAction> = original()

  suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean): Boolean = original()

  suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent,
                               original: suspend () -> Array<AnAction>): Array<AnAction> = original()

  suspend fun <R : Any> runUpdateSessionForInputEvent(actions: List<AnAction>, context: DataContext, place: String,
                                                      updateSession: SuspendingUpdateSession,
                                                      original: suspend (List<AnAction>) -> R): R? = original(actions)
}
