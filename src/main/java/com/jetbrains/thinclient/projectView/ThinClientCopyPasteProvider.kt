package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider

/** The project view panes' clipboard and delete provider; [cutMarker] holds the ids of the nodes that are cut. */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
    val cutMarker: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()
}
