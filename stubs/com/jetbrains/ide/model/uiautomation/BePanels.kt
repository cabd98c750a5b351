// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// Panels that hold one control: scrolled, or under a title that folds it away.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

enum class BeScrollbarPolicy { VERTICAL }

/** [content] in a pane that scrolls it as [policy] says. */
class BeScrollablePanel(val content: BeControl, val policy: BeScrollbarPolicy) : BeControl()

/** [content] under [title]; the client shows it while [isExpanded] and sets it when the user folds or unfolds it. */
class BeCollapsiblePanel(val title: String, val content: BeControl) : BeControl() {
  val isExpanded = Property(true)
}
