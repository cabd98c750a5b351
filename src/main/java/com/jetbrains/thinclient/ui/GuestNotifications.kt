/*
 * Shows one modal error dialog for each reason a guest's session ended or could not start. Each
 * public method passes fixed text, or the caller's message with a fallback, plus a title to the
 * one private helper, which runs the optional callback afterwards.
 */
package com.jetbrains.thinclient.ui

import com.intellij.openapi.ui.Messages

/** The dialogs that tell a guest why its session ended or could not start; [onClose] runs once the dialog is closed. */
internal object GuestNotifications {
  fun showGuestLimitReachedDialog(onClose: (() -> Unit)? = null) =
    show("The session has as many guests as it allows. Try again later.", "Guest Limit Reached", onClose)

  fun showNoRetriesLeftDialog(onClose: (() -> Unit)? = null) =
    show("The connection failed and no attempts are left.", "Connection Failed", onClose)

  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) =
    show(message, "Session Not Found", onClose)

  /**
   * A null message is replaced by the default text; the session-ended and host-exiting dialogs
   * work the same way.
   */
  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)? = null) =
    show(message ?: "The host declined the connection.", "Connection Declined", onClose)

  fun showFreeSessionEndedDialog(onClose: (() -> Unit)? = null) =
    show("The free session has ended.", "Session Ended", onClose)

  fun showKickedByHostDialog(onClose: (() -> Unit)? = null) =
    show("The host removed you from the session.", "Session Ended", onClose)

  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)? = null) =
    show(message ?: "The host ended the session.", "Session Ended", onClose)

  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)? = null) =
    show(message ?: "The host is closing.", "Session Ended", onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) =
    show(message, "Connection Error", onClose)

  private fun show(message: String, title: String, onClose: (() -> Unit)?) {
    Messages.showErrorDialog(message, title)
    // Runs only after showErrorDialog returns, so the callback runs once the dialog is closed; a
    // null callback is skipped.
    onClose?.invoke()
  }
}
