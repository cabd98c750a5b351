/*
 * Base class for actions that are always visible but enabled only while the user is signed in. The
 * update hook delegates to isEnabled, so subclasses can override it to add further conditions on
 * top of the sign-in check.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.services.AuthService

abstract class AuthorizedAction : AnAction() {
    private val myAuthService = AuthService.getInstance()

    override fun update(e: AnActionEvent) {
        super.update(e)
        val presentation = e.presentation
        presentation.isEnabled = isEnabled(e)
        presentation.isVisible = true
    }

    internal open fun isEnabled(e: AnActionEvent): Boolean {
        return isAuthorized(myAuthService)
    }
}

/** Signed in to the notebook service. */
internal fun isAuthorized(authService: AuthService): Boolean = authService.isLoggedIn()
