package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectViewNavigate
import com.jetbrains.rd.ide.model.RdProjectViewPane
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/** Joins a project view pane of the client to the backend's pane model for the pane's lifetime. */
class ThinClientProjectViewPaneBinding(val project: Project, val lifetime: Lifetime, val model: RdProjectViewPane) {
    /** Asks the backend to open the nodes of these ids. */
    fun navigate(ids: List<Int>, requestFocus: Boolean, rightSplit: Boolean = false) {
        model.navigate.fire(RdProjectViewNavigate(ids, requestFocus, rightSplit))
    }
}

internal val LOG = logger<ThinClientProjectViewPane>()

/** The ids of the selected nodes that the backend can open. */
fun AnActionEvent.getNavigatableIDs(): List<Int> =
    getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().filterIsInstance<ThinClientProjectViewNode>()
        .filter { it.canNavigate() }.mapNotNull { it.id }
