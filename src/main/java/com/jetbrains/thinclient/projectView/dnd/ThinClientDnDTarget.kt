/*
 * Serves as the thin-client project view's drag-and-drop target. It accepts two kinds of drag:
 * items dragged within the view, and native drags that carry a Java file list. Drops are checked
 * against the hovered tree node. Executing a drop turns the source into a backend action, which is
 * scheduled through scheduleRunDndActionOnBackend with the pane.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  private val pane = pane

  override fun getSource(obj: Any) = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  /**
   * Items already wrapped as ThinClientDndAttachedObject pass through unchanged. A native drag is
   * wrapped only when it offers javaFileListFlavor, and anything else yields null.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj

    if (obj is DnDNativeTarget.EventInfo) {
      if (isFileFromLocalFileSystem(obj)) return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
    }

    return null
  }

  private fun isFileFromLocalFileSystem(obj: DnDNativeTarget.EventInfo) = obj.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    // Only a single dragged item onto its own node is refused. If target.id is null and the source
    // is not a one-id item list, null == null also counts as a self-drop, so the drop is refused.
    val dropToHimself = (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() == target.id
    return !dropToHimself
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to RdDndTargetType.Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A target without an id makes the whole drop a no-op.
    val targetId = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val itemsDndAction = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
        scheduleRunDndActionOnBackend(itemsDndAction, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        @Suppress("DEPRECATION")
        val files = when {
          transferable != null && transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) -> {
            try {
              transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
          }
          else -> null
        } ?: return
        // Each element is cast to File and its absolute path becomes a remote address. An empty
        // list schedules nothing.
        val remoteFiles = files.map { (it as File).absolutePath.toRemoteFileAddress() }
        if (remoteFiles.isEmpty()) return

        scheduleRunDndActionOnBackend(DndFileFromClientFsToBackend(remoteFiles, targetId, actionType, orderType), pane)
      }
    }
  }
}
