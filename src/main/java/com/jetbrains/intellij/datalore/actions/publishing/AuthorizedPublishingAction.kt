/*
 * Runs an action only after publishing sign-in is confirmed. actionPerformed disables the action,
 * then a background task either obtains a new publishing token or validates the stored one using a
 * shared HTTP client. Back on the UI thread, a null status reports an error, a status with a
 * confirmation token starts browser sign-in, and otherwise doAction runs. Browser sign-in shows a
 * waiting notification while a pooled thread waits on AuthService; expiring that notification
 * re-enables the action and reports success or cancel.
 */
package com.jetbrains.intellij.datalore.actions.publishing

import com.intellij.ide.BrowserUtil
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.ui.AnimatedIcon
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.api.DataloreViewRequests
import com.jetbrains.intellij.datalore.forms.PublishingSignInDialog
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.statistics.DataloreActionsCounterCollector
import com.jetbrains.intellij.datalore.statistics.LoggedActionWithResult
import com.jetbrains.intellij.datalore.util.BackgroundableCancellableTaskWithTimer
import com.jetbrains.intellij.datalore.util.FAIL_ICON
import com.jetbrains.intellij.datalore.util.NotificationUtil
import com.jetbrains.intellij.datalore.util.SUCCESS_ICON
import org.apache.http.impl.client.CloseableHttpClient
import org.apache.http.impl.client.HttpClients
import java.net.URI
import java.util.Timer
import javax.swing.Icon

/**
 * Subclasses override doAction; showDialog decides whether a confirmation dialog comes before the
 * browser is opened.
 */
abstract class AuthorizedPublishingAction(
    text: String? = null,
    description: String? = null,
    icon: Icon? = null,
    private val showDialog: Boolean = true
) : AnAction(text, description, icon) {

    private val myAuthService: AuthService = AuthService.getInstance()

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        // Captured before the check so the success notification appears only when moving from
        // signed-out to signed-in.
        val wasSignedIn = myAuthService.isPublishedSignedIn()
        // The action stays disabled until one of the completion paths below sets isEnabled back to
        // true.
        e.presentation.isEnabled = false
        val client: CloseableHttpClient = HttpClients.createDefault()

        // Set by doOnCancel and read by the worker after the token request returns.
        var canceled = false

        val checkTokenTask = object : BackgroundableCancellableTaskWithTimer(
            project,
            DataloreBundle.message("datalore.publishing.sign_in.check_token_progress")
        ) {
            override fun doRun(indicator: ProgressIndicator) {
                indicator.isIndeterminate = true
                val status = if (!myAuthService.hasPublishingToken()) {
                    myAuthService.receivePublishingToken(client)
                } else {
                    myAuthService.validatePublishingToken(client)
                }

                // If cancellation happened during the request, nothing is posted and doOnCancel
                // alone restores the enabled state.
                if (canceled) return
                // Status handling changes the presentation and shows dialogs and notifications, so
                // it is posted to the UI thread.
                ApplicationManager.getApplication().invokeLater {
                    if (status == null) {
                        onErrorSignIn(project)
                        e.presentation.isEnabled = true
                        return@invokeLater
                    }

                    if (status.confirmationToken != null) {
                        signIn(e, status.confirmationToken)
                    } else {
                        // An already signed-in user goes straight to doAction without a success
                        // notification.
                        if (!wasSignedIn) onSuccessSignIn(project)
                        doAction(e)
                        e.presentation.isEnabled = true
                    }
                }
            }

            override fun doOnCancel() {
                canceled = true
                // doOnCancel is the only place here that closes the shared client.
                client.close()
                DataloreActionsCounterCollector.countCancel(LoggedActionWithResult.SIGN_IN)
                e.presentation.isEnabled = true
            }
        }

        checkTokenTask.queue()
    }

    /**
     * Default does nothing; both callers invoke it on the UI thread and only after the token check
     * or browser sign-in succeeded.
     */
    protected open fun doAction(e: AnActionEvent) {
    }

    private fun signIn(e: AnActionEvent, confirmationToken: String) {
        val project = e.project ?: return

        // Declining the dialog cancels sign-in, which also signs out of publishing via
        // onCancelSignIn.
        if (showDialog) {
            val signInDialog = PublishingSignInDialog(project, confirmationToken)
            val ok = signInDialog.showAndGet()

            if (!ok) {
                onCancelSignIn(project)
                e.presentation.isEnabled = true
                return
            }
        }

        // The user confirms the token in the browser; the plugin learns the result only through
        // waitForValidation below.
        BrowserUtil.browse(DataloreViewRequests.getConfirmTokenUrl(confirmationToken))

        val notification = NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(
            DataloreBundle.message("datalore.publishing.sign_in.text.waiting.title"),
            DataloreBundle.message(
                "datalore.publishing.sign_in.text.waiting.description"
            ), NotificationType.INFORMATION
        ).setIcon(AnimatedIcon.Default())
        notification.addAction(TryAgainAction(confirmationToken = confirmationToken))

        // One timer is shared by waitForValidation and CancelAction, so the Cancel button can
        // cancel the timer used for the wait.
        val timer = Timer()
        notification.addAction(CancelAction(notification, timer))
        // Expiry is the common finish for both Cancel and a completed wait: it cancels the timers,
        // re-enables the action and picks the outcome notification from the current sign-in state.
        notification.whenExpired {
            timer.cancel()
            timer.purge()
            myAuthService.timerTask.cancel()
            e.presentation.isEnabled = true
            if (myAuthService.isPublishedSignedIn()) {
                onSuccessSignIn(project)
            } else {
                onCancelSignIn(project)
            }
        }
        notification.notify(project)

        // The wait runs on a pooled thread so the UI thread is not blocked; its result is handled
        // back on the UI thread via invokeLater.
        ApplicationManager.getApplication()
            .executeOnPooledThread {
                myAuthService.waitForValidation(timer)
                ApplicationManager.getApplication().invokeLater {
                    notification.expire()
                    // After the notification expires, doAction runs only if validation left the
                    // user signed in.
                    if (myAuthService.isPublishedSignedIn()) {
                        doAction(e)
                    }
                }
            }
    }

    private fun onSuccessSignIn(project: Project) {
        DataloreActionsCounterCollector.countSuccess(LoggedActionWithResult.SIGN_IN)
        val notification = NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(
            DataloreBundle.message("datalore.publishing.sign_in.notification.ok.title"),
            DataloreBundle.message(
                "datalore.publishing.sign_in.notification.ok.description"
            ),
            NotificationType.INFORMATION
        ).setIcon(SUCCESS_ICON)
        notification.notify(project)
    }

    /**
     * Cancel and error both call publishingSignOut before notifying; they differ only in counter,
     * notification type and text.
     */
    private fun onCancelSignIn(project: Project) {
        DataloreActionsCounterCollector.countCancel(LoggedActionWithResult.SIGN_IN)

        myAuthService.publishingSignOut()
        val notification = NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(
            DataloreBundle.message("datalore.publishing.sign_in.notification.cancel.title"),
            DataloreBundle.message(
                "datalore.publishing.sign_in.notification.cancel.description"
            ),
            NotificationType.WARNING
        ).setIcon(FAIL_ICON)
        notification.notify(project)
    }

    private fun onErrorSignIn(project: Project) {
        DataloreActionsCounterCollector.countError(LoggedActionWithResult.SIGN_IN)

        myAuthService.publishingSignOut()
        val notification = NotificationUtil.DATALORE_NOTIFICATION_GROUP.createNotification(
            DataloreBundle.message("datalore.publishing.sign_in.notification.error.title"),
            DataloreBundle.message(
                "datalore.publishing.sign_in.notification.error.description"
            ),
            NotificationType.ERROR
        ).setIcon(FAIL_ICON)
        notification.notify(project)
    }

    /**
     * Reopens the confirmation URL, built once from the token when the action is created.
     */
    private class TryAgainAction(confirmationToken: String) : AnAction("Try Again") {

        private val myUrl: URI = DataloreViewRequests.getConfirmTokenUrl(confirmationToken)

        override fun actionPerformed(e: AnActionEvent) {
            BrowserUtil.browse(myUrl)
        }
    }

    /**
     * Inner so it can reach myAuthService; it cancels the timers and then expires the
     * notification, which leads to the whenExpired handler in signIn.
     */
    private inner class CancelAction(
        private val myNotification: Notification,
        private val myTimer: Timer
    ) : AnAction("Cancel") {
        override fun actionPerformed(e: AnActionEvent) {
            myTimer.cancel()
            myTimer.purge()
            myAuthService.timerTask.cancel()
            myNotification.expire()
        }
    }
}
