/*
 * Signs the user in to the notebook service from a form and reflects the session in its menu text.
 * update shows the signed-in email and disables the item, or offers sign-in otherwise.
 * actionPerformed collects an email, then logs in on a pooled thread and reports the outcome as a
 * notification.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.forms.SignInForm
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.util.NotificationUtil

class SignInAction : AnAction() {
    private val myAuthService = AuthService.getInstance()

    override fun update(e: AnActionEvent) {
        super.update(e)
        val email = myAuthService.email
        val presentation = e.presentation
        // The signed-in label needs both an active session and a known email. When logged in with
        // a null email, the item falls back to the enabled sign-in text.
        if (myAuthService.isLoggedIn() && email != null) {
            presentation.text = DataloreBundle.message("datalore.sign_in.action.name.signed_in", email)
            presentation.isEnabled = false
            presentation.isVisible = true
        } else {
            presentation.text = DataloreBundle.message("datalore.sign_in.action.name.sign_in")
            presentation.isEnabled = true
            presentation.isVisible = true
        }
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // A null result from the form ends the action before any log-in attempt.
        val email = SignInForm.signInForm(project) ?: return

        ApplicationManager.getApplication().executeOnPooledThread {
            val loggedIn = myAuthService.logIn(email)
            if (loggedIn) {
                NotificationUtil.fireOkNotification(project, DataloreBundle.message("datalore.sign_in.notification.ok", email))
            } else {
                NotificationUtil.fireErrorNotification(project, DataloreBundle.message("datalore.sign_in.notification.error"))
            }
        }
    }
}
