// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ViewableMap

/** What a drag and drop does with its items. */
enum class RdDndActionType { Copy, Move }

/** Where the dropped items go beside or into the target. */
enum class RdDndOrderType { None, Before, After }

/** Which drops a target takes: into itself, beside itself, or both. */
enum class RdDndTargetType { Default, Order, Both }

/** Text attributes of a fragment: the style bits and the foreground colour, as RGB. */
data class RdTextAttributes(val style: Int, val foreground: Int?)

/** One fragment of a node's text. */
data class RdPresentationFragment(val text: String, val tooltip: String?, val attributes: RdTextAttributes)

/** How the backend shows one node of its project view. */
class RdProjectViewItemDescriptor(
  val presentation: List<RdPresentationFragment>,
  val icon: IconModel? = null,
  val path: String? = null,
  val sortKey: Int = 0,
  val fileStatus: String? = null,
  val canNavigate: Boolean = false,
  val canNavigateToSource: Boolean = false,
  val hasChildren: Boolean = true,
  val expandOnDoubleClick: Boolean? = null,
  val dndTargetType: RdDndTargetType = RdDndTargetType.Default,
)

/** One node of the backend's project view, under its parent (none for the root). */
class RdProjectViewItem(val parentId: Int?, val descriptor: RdProjectViewItemDescriptor)

/** The client asks the backend to open the nodes, in the right split if asked. */
data class RdProjectViewNavigate(val ids: List<Int>, val requestFocus: Boolean, val rightSplit: Boolean)

/** A project view pane of the backend: its look, its nodes by id, and the client's requests. */
class RdProjectViewPane(
  val id: String,
  val name: String,
  val weight: Int,
  val icon: IconModel?,
  val popupActionGroup: ActionGroup,
  val dndEnabled: Boolean,
) {
  val items = ViewableMap<Int, RdProjectViewItem>()
  val navigate = RdSignal<RdProjectViewNavigate>()
  val dnd = RdSignal<com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction>()
}
