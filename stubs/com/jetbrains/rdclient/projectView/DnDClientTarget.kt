// Stand-in of the host client API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

/** The drop side of a client's project view pane: what is dropped, on which node, and what it does there. */
abstract class DnDClientTarget<TSource : Any, TTarget : Any>(pane: AbstractProjectViewPane) : DnDNativeTarget {
  abstract fun getSource(obj: Any): TSource?

  abstract fun getTarget(path: TreePath): TTarget?

  abstract fun isApplicableFor(source: TSource, target: TTarget, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: TTarget): RdDndTargetType

  abstract fun execute(source: TSource, target: TTarget, orderType: RdDndOrderType, actionType: RdDndActionType)
}
