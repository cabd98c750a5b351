/*
 * Re-sends one action's registration to clients whenever any property of that action changes,
 * rebuilding the model with the host's converter and the stored options.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.runInEdt
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class ActionRegistrationChangeListener(
  private val host: BackendActionsRegistrationHost,
  private val action: AnAction,
  private val options: BackendActionConverter.Options,
  private val actionsModel: AsyncActionsModel) : PropertyChangeListener {
  override fun propertyChange(evt: PropertyChangeEvent) {
    // Conversion and firing are deferred to the event dispatch thread.
    runInEdt {
      val model = host.converter.createModel(action, options)
      // When the converter yields null, nothing is fired.
      if (model != null) {
        actionsModel.registerActions.fire(arrayListOf(model))
      }
    }
  }
}
