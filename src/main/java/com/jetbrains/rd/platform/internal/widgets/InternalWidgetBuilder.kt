package com.jetbrains.rd.platform.internal.widgets

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.Icon
import javax.swing.JComponent

/** An internal tool: its button on the dashboard (under [category]) opens a tab with the widget it builds. */
interface InternalWidgetBuilder {
  val category: String
  val title: String
  val icon: Icon?

  /** Builds the widget; [lifetime] ends when its tab closes. */
  fun build(lifetime: Lifetime): InternalWidget
}

/** What an internal tool shows in its tab, and the actions of the tab's toolbar. */
interface InternalWidget {
  val content: JComponent

  fun toolbarActions(): List<AnAction>
}
