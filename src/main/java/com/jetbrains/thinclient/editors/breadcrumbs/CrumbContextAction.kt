/*
 * Adapts a backend crumb action to a Swing action, so that invoking it starts the backend call
 * with details from the Swing event.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.util.UserDataHolder
import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.platform.util.getLifetime
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

internal class CrumbContextAction(
  private val action: CrumbAction,
  private val crumb: ThinClientBreadcrumbsCollector.RdCrumb,
  name: String
) : AbstractAction(name) {

  override fun actionPerformed(e: ActionEvent?) {
    if (e != null) {
      // A null event starts nothing; the call runs under the lifetime taken from the crumb's
      // project, and its third field is always 0.
      action.actionExecute.start(
        getLifetime(crumb.project as UserDataHolder),
        CrumbActionEvent(e.id, e.actionCommand, 0L, e.modifiers)
      )
    }
  }

}
