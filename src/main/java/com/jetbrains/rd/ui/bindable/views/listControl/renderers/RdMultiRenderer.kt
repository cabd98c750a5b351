package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import javax.swing.JComponent
import javax.swing.JTable
import javax.swing.JTree

/** The constraints a renderer adds a cell's component with: none, so the container's layout places it by default. */
val defaultComponentConstraints: Any? = null

/**
 * A renderer that hands out one component per cell painted in a pass (cells painted in the same pass must not
 * share a component) and keeps them for the next pass; an editor gets a component of its own.
 */
abstract class RdMultiRenderer<C : JComponent, T : BeControl> : ITreeGridRenderer<T> {
  private val instances = ArrayList<C>()
  private var counter = 0

  abstract fun getNewInstance(isEditor: Boolean, model: T): C

  @Suppress("UNCHECKED_CAST")
  fun getElement(isEditor: Boolean, model: BeControl): C {
    if (isEditor) return getNewInstance(true, model as T)
    if (counter == instances.size) instances.add(getNewInstance(false, model as T))
    return instances[counter++]
  }

  override fun resetCounter() {
    counter = 0
  }

  /** Ends the editing of the cell in [component], the tree or table the editor works in. */
  fun stopEditing(component: JComponent?) {
    when (component) {
      is JTable -> component.cellEditor?.stopCellEditing()
      is JTree -> component.stopEditing()
    }
  }
}
