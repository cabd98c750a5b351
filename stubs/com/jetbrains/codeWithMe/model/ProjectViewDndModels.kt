// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RemoteFileAddress

/** A drag and drop in the project view that the backend carries out. */
sealed class AbstractRdProjectViewDndAction(val actionType: RdDndActionType, val orderType: RdDndOrderType)

/** Nodes of the view dropped on another node. */
class DndItemsInsideSelf(val ids: List<Int>, val targetId: Int, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** Files of the client's file system dropped on a node. */
class DndFileFromClientFsToBackend(val files: List<RemoteFileAddress>, val targetId: Int, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** Nodes of the view dropped outside the client's window, to be copied to the client's file system. */
class DndFileFromBackendToClientFs(val ids: List<Int>, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)
