package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Component
import java.awt.Rectangle
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities

/** The innermost component of a cell's renderer [component], painted in [bounds], under the mouse of [event]:
 *  the renderer is laid out in the cell's size first, as it is not part of the tree or table. */
fun getDeepestRendererComponentByEvent(component: JComponent, bounds: Rectangle, event: MouseEvent): Component? {
  component.setBounds(0, 0, bounds.width, bounds.height)
  component.doLayout()
  layoutChildren(component)
  return SwingUtilities.getDeepestComponentAt(component, event.x - bounds.x, event.y - bounds.y)
}

private fun layoutChildren(component: Component) {
  if (component !is java.awt.Container) return
  for (child in component.components) {
    child.doLayout()
    layoutChildren(child)
  }
}

/** This component and its parents up to [root], which ends the path (or to the top, where [root] is not above it). */
fun Component.pathToRoot(root: Component? = null): Sequence<Component> =
  generateSequence(this) { if (it === root) null else it.parent }
