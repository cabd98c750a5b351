package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/** Paints (and, where it holds an editor, edits) a protocol UI control inside a cell of a tree or table. */
interface ITreeGridRenderer<T : BeControl> {
  fun isEditable(): Boolean

  fun containsEditor(model: T): Boolean

  /** Calls [update] while [lifetime] lasts whenever [element] changes in a way the cell shows; the visibility and
   *  enabled state are followed by the caller. */
  fun addUpdate(element: T, lifetime: Lifetime, update: () -> Unit) {}

  /** The component that shows [value] in a cell of [component] (the tree or table) with the cell's [settings]. */
  fun reset(component: JComponent?, value: T, settings: RdCellSettings): JComponent

  /** Called before each painting pass, so that the components of the previous pass can be used again. */
  fun resetCounter() {}
}

/** A view binder that can also show its model inside a cell. */
interface IRendererOwner<T : BeControl> {
  fun getRenderer(viewModel: T): ITreeGridRenderer<T>
}

/** A view binder whose model can be performed as an action. */
interface IActionOwner<T : BeControl> {
  fun getAction(lifetime: Lifetime, viewModel: T): AnAction
}
