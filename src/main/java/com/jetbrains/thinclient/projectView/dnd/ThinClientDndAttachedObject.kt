package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/** What a drag in the project view carries: nodes of the view, or files of the client's file system. */
sealed class ThinClientDndAttachedObject {
    class ProjectViewItems(val name: String, val ids: List<Int>) : ThinClientDndAttachedObject()

    class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}
