/*
 * Gathers every registered action and attaches a presentation listener to each. It then converts
 * them all and sends them to the client in one registry.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.AsyncActionsModel

/** Sends the backend's actions to a client, and sends an action again whenever its presentation changes. */
@Service
class BackendActionsRegistrationHost {
  val converter = BackendActionConverter()
  private val options = BackendActionConverter.Options()

  suspend fun sendActionRegistry(model: AsyncActionsModel) {
    val actionManager = ActionManager.getInstance()
    // An empty prefix matches every registered id; ids whose action is no longer found are
    // dropped.
    val actions = actionManager.getActionIdList("").mapNotNull { actionManager.getAction(it) }
    for (action in actions) {
      // Listeners are attached before the registry is sent, so a change made during the send still
      // reaches the client.
      action.templatePresentation.addPropertyChangeListener(ActionRegistrationChangeListener(this, action, options, model))
    }
    // An action without an id is left out of the registry, though it keeps its listener.
    SendActionRegistryAction(model, actions.mapNotNull { converter.createModel(it, options) }).sendRegistry()
  }
}
