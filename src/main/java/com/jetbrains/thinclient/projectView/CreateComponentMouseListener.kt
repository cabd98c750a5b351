package com.jetbrains.thinclient.projectView

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JTree
import javax.swing.SwingUtilities

/** Selects the row under a right click that is not selected yet, so that the popup acts on it. */
class CreateComponentMouseListener : MouseAdapter() {
    override fun mousePressed(e: MouseEvent) {
        val tree = e.component as? JTree ?: return
        if (!SwingUtilities.isRightMouseButton(e)) return
        val path = tree.getClosestPathForLocation(e.x, e.y) ?: return
        if (!tree.isPathSelected(path)) tree.selectionPath = path
    }
}
