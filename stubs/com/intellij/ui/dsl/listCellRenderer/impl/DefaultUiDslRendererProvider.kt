// Stand-in of the host IDE API (the IDE itself cannot be had here): the host's own renderer is not rebuilt, so the
// default renderer shows each value's text alone.
package com.intellij.ui.dsl.listCellRenderer.impl

import com.intellij.ui.dsl.listCellRenderer.LcrRow
import javax.swing.DefaultListCellRenderer
import javax.swing.ListCellRenderer

/** The application service that makes the renderers of the host's UI DSL lists. */
open class DefaultUiDslRendererProvider {
  @Suppress("UNCHECKED_CAST")
  open fun <T> getLcrRenderer(renderContent: LcrRow<T>.() -> Unit): ListCellRenderer<T> =
    DefaultListCellRenderer() as ListCellRenderer<T>
}
