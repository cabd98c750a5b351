package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility

/** The control under [title], folded away unless [expanded]. */
fun BeControl.inCollapsiblePanel(title: String, expanded: Boolean): BeCollapsiblePanel =
  BeCollapsiblePanel(title, this).apply { isExpanded.set(expanded) }

/** Shows the control where [visible], else hides it. */
fun BeControl.setVisibility(visible: Boolean) {
  this.visible.set(if (visible) ControlVisibility.Visible else ControlVisibility.Hidden)
}
