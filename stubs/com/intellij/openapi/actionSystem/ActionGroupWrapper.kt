// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem

/** A group shown in place of another one, whose children it gives. */
open class ActionGroupWrapper(val delegate: ActionGroup) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = delegate.getChildren(e)
}
