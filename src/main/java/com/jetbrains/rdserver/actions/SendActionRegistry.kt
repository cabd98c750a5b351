/*
 * Fires a list of action registration models through the async actions model in one call.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

fun fireActionRegistrations(actionsModel: AsyncActionsModel, models: List<ActionRegistrationModel>) {
  actionsModel.registerActions.fire(models)
}
