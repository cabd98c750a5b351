/*
 * Listens for property changes on a single action and pushes a freshly converted registration
 * model for it to the actions model, using the host's converter and fixed options.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class SendActionRegistryChangeListener internal constructor(
  private val host: BackendActionsRegistrationHost,
  private val action: AnAction,
  private val options: BackendActionConverter.Options,
  private val actionsModel: AsyncActionsModel
) : PropertyChangeListener {
  // Re-registers the action on the client whenever one of its properties changes
  override fun propertyChange(event: PropertyChangeEvent) {
    // The event's contents are ignored, so the whole action is rebuilt for any property change; a
    // null conversion sends nothing, otherwise the result is wrapped in a one-element list.
    host.converter.createModel(this.action, this.options)?.let { this.actionsModel.registerActions.fire(arrayListOf(it)) }
  }
}
