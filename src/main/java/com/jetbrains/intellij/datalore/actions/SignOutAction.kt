/*
 * Ends the notebook service session. The item is shown and enabled only while signed in, and a
 * confirmation notification follows the log-out.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.util.NotificationUtil

class SignOutAction : AnAction() {
    private val myAuthService = AuthService.getInstance()

    override fun update(e: AnActionEvent) {
        super.update(e)
        e.presentation.setEnabledAndVisible(myAuthService.isLoggedIn())
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // Unlike sign-in, log-out runs on the calling thread, and the success notification is
        // shown unconditionally afterwards.
        myAuthService.logOut()
        NotificationUtil.fireOkNotification(project, DataloreBundle.message("datalore.sign_out.action.notification.ok"))
    }
}
