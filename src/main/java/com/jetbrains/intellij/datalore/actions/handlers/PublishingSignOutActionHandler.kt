/*
 * Signs the user out of publishing on the UI thread and, when asked, confirms it with a
 * notification in the given project.
 */
package com.jetbrains.intellij.datalore.actions.handlers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.util.NotificationUtil

class PublishingSignOutActionHandler(private val myProject: Project? = null,
                                     private val shouldNotify: Boolean = true) {
    private val myAuthService: AuthService = AuthService.getInstance()
    fun signOut() {
        // invokeLater only queues the work, so signOut returns before the sign-out has happened.
        ApplicationManager.getApplication().invokeLater {
            myAuthService.publishingSignOut()
            // With no project, no notification is shown, even when shouldNotify is true.
            if (shouldNotify) myProject?.also {
                NotificationUtil.fireOkNotification(it,
                                                    DataloreBundle.message(
                                                            "datalore.publishing.notification.signed_out"))
            }
        }
    }
}
