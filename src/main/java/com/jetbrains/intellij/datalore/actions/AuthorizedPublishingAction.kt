/*
 * Runs a publishing action only after the publishing token is in place. actionPerformed disables
 * the action and gets or checks the token on a pooled thread. It then returns to the UI thread to
 * report a failure, ask for confirmation in a sign-in dialog, or call the subclass's doAction.
 * Each way out of that UI-thread block re-enables the presentation.
 */
package com.jetbrains.intellij.datalore.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.forms.PublishingSignInDialog
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.util.NotificationUtil
import javax.swing.Icon

/**
 * The ancestor of all the publishing services related actions.
 * Performs all required authorization steps and shows authorization dialog if required.
 *
 * Implements template method [doAction] that should be overridden.
 *
 */
abstract class AuthorizedPublishingAction(
    text: String? = null,
    description: String? = null,
    icon: Icon? = null
) : AnAction(text, description, icon) {

    private val myAuthService: AuthService = AuthService.getInstance()

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return

        // Disabled so the action cannot be started again while the token round trip is running.
        e.presentation.isEnabled = false
        // Token calls run on a pooled thread so they do not block the UI thread.
        ApplicationManager.getApplication().executeOnPooledThread {
            // When no token is stored, one is requested; otherwise the stored one is checked. Both
            // ways, a null status is treated as failure below.
            val status = if (!myAuthService.hasPublishingToken()) {
                // No publishing token, try to get one.
                myAuthService.receivePublishingToken()
            }
            else {
                myAuthService.validatePublishingToken()
            }

            // invokeAndWait keeps the pooled thread waiting while the notifications, dialog and
            // doAction run on the UI thread.
            ApplicationManager.getApplication().invokeAndWait {
                if (status == null) {
                    NotificationUtil.fireErrorNotification(
                        project,
                        DataloreBundle.message("datalore.publishing.sign_in.notification.error")
                    )
                    e.presentation.isEnabled = true
                    return@invokeAndWait
                }
                else if (status.confirmationToken != null) {
                    val signInDialog = PublishingSignInDialog(project, status.confirmationToken)
                    val ok = signInDialog.showAndGet()
                    if (!ok) {
                        NotificationUtil.fireWarningNotification(
                            project,
                            DataloreBundle.message("datalore.publishing.sign_in.notification.cancel")
                        )
                        e.presentation.isEnabled = true
                        return@invokeAndWait
                    }
                }

                // Reached only with a non-null status and, if a dialog was shown, after the user
                // accepted it; runs on the UI thread.
                doAction(e)
                e.presentation.isEnabled = true
            }
        }
    }

    protected abstract fun doAction(e: AnActionEvent)

}
