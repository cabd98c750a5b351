// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
// The ids by which UI automation names a component: one element, a path of elements under an owner, a tool window.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

sealed class ComponentId

data class UIElementId(val id: String) : ComponentId()

data class CompositeUIElementId(val ownerId: ComponentId?, val pathToChild: List<UIElementId>?) : ComponentId()

data class ToolWindowComponentId(val id: String) : ComponentId()

/** A tool window of the host that the backend fills with [toolWindow]. */
class BeIdeaToolWindow(val toolWindow: BeControl?)

class ToolWindowModel {
  val availableToolWindows = HashMap<String, BeIdeaToolWindow?>()
}
