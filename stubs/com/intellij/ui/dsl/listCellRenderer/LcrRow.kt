// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.dsl.listCellRenderer

import javax.swing.Icon

/** One row of a list as the host's UI DSL renders it: the row's value, and the cells the content adds in order. */
interface LcrRow<T> {
  val value: T

  fun icon(icon: Icon)

  fun text(text: String)
}
