package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.ActionRegistrationModel

/** Turns the backend's registered actions into the models a client registers. */
class BackendActionConverter {
  /** How the actions are converted for one client. */
  class Options

  /** The model of [action], or null when the action has no id the client could call it by. */
  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    val id = ActionManager.getInstance().getId(action) ?: return null
    val presentation = action.templatePresentation
    return ActionRegistrationModel(id, presentation.text, presentation.description)
  }
}
