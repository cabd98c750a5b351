// Stand-in of the host protocol UI model (generated host code that cannot be had here): only the members the project calls.
// The progress a view shows, and the constants a control hands to the backend's actions.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

abstract class AbstractProgress

/** A progress with no known end, running while [inProgress] is true. */
class IndefiniteProgress : AbstractProgress() {
  val inProgress = OptProperty<Boolean>()
}

/** The ids of the lines selected in the control [enclosingControlId]. */
data class BeControlConstant(val enclosingControlId: String?, val selected: List<String>)

/** A column of a tree grid: its header and its width (fit to the cells, or a share of the room left). */
class BeTreeGridColumnDefinition(val header: String, val size: BeUnitSize)
