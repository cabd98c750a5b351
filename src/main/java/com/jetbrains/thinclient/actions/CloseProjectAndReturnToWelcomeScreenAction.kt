/*
 * Adds a guest-side action that, while a project is open, fires the Code With Me connection
 * model's signal asking to close projects and return to the welcome screen.
 */
package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.codeWithMe.model.codeWithMeConnectionExtModel
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.protocol.ProjectProtocols
import java.util.function.Supplier

internal class CloseProjectAndReturnToWelcomeScreenAction : AnAction(Supplier { CodeWithMeGuestBundle.message("") }), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    override fun update(e: AnActionEvent) {
        // Without a project there is no protocol to signal, so the action is both hidden and
        // disabled.
        e.presentation.isEnabled = e.project != null
        e.presentation.isVisible = e.project != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        // Checked again because the event may carry no project by the time the action runs.
        val guestProject = e.project ?: return
        val codeWithMeModel = ProjectProtocols.getProtocol(guestProject).codeWithMeConnectionExtModel
        codeWithMeModel.closeProjectsAndReturnToWelcomeScreen.fire()
    }
}
