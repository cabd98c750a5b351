/*
 * Holds a fixed list of registration models and fires the whole list in one call on the actions
 * model's registerActions signal.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

internal class SendActionRegistryAction(private val actionsModel: AsyncActionsModel, private val models: List<ActionRegistrationModel>) {
  fun sendRegistry() {
    actionsModel.registerActions.fire(models)
  }
}
