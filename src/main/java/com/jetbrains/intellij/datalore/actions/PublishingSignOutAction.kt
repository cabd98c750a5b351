/*
 * Signs the user out of publishing. It is shown and enabled only while AuthService reports a
 * publishing sign-in, and it hands the work to PublishingSignOutActionHandler.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.actions.handlers.PublishingSignOutActionHandler
import com.jetbrains.intellij.datalore.services.AuthService

/**
 * Allows user to log out from the currently logged in Datalore Space account.
 */
class PublishingSignOutAction : AnAction() {

    private val myAuthService = AuthService.getInstance()

    override fun update(e: AnActionEvent) {
        super.update(e)
        // Enabled and visible are set together, so the action is hidden whenever there is no
        // sign-in.
        e.presentation.setEnabledAndVisible(myAuthService.isPublishedSignedIn)
    }

    override fun actionPerformed(e: AnActionEvent) {
        // The project may be null here and is passed to the handler unchanged.
        val handler = PublishingSignOutActionHandler(e.project)
        handler.signOut()
    }
}
