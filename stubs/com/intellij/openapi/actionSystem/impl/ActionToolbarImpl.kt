// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import java.util.Collections
import java.util.WeakHashMap

/** A toolbar showing the actions of a group; every toolbar made is known, so that all can be updated at once. */
open class ActionToolbarImpl(private val place: String, private val actionGroup: ActionGroup) : ActionToolbar {
  private val panel = javax.swing.JPanel()

  override fun getComponent(): javax.swing.JComponent = panel

  /** What each action of the group showed at the last update. */
  val presentations: MutableMap<AnAction, Presentation> = LinkedHashMap()

  init {
    toolbars.add(this)
    panel.putClientProperty(ActionToolbar::class.java, this)
  }

  override fun updateActionsAsync() = updateActionsImmediately()

  /** Asks every action of the group to update its presentation now. */
  fun updateActionsImmediately() {
    val context = DataContext { null }
    for (action in actionGroup.getChildren(null)) {
      val presentation = Presentation(action.templatePresentation.text)
      action.update(AnActionEvent(null, context, place, presentation))
      presentations[action] = presentation
    }
  }

  companion object {
    private val toolbars: MutableSet<ActionToolbarImpl> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    @JvmStatic
    fun updateAllToolbarsImmediately() {
      synchronized(toolbars) { toolbars.toList() }.forEach { it.updateActionsImmediately() }
    }
  }
}
