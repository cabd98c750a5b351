/*
 * Action-group counterpart of AuthorizedAction: the group is always visible and enabled only while
 * signed in, using the shared isAuthorized check. isEnabled stays open so subclasses can narrow
 * it.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.services.AuthService

abstract class AuthorizedActionGroup : ActionGroup() {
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
