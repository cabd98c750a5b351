/*
 * Warns a guest's client, through a warning notification, that a file could not be opened.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFile

internal val LOG: Logger = logger<GuestFileEditorManager>()

/** Tells the session's client that [file] cannot be opened, and why where [reason] says. */
internal fun showUnableToOpenFileNotification(session: ClientProjectSession, file: VirtualFile, reason: String? = null) {
  // With reason "too large" the text is "Cannot open <url>: too large"; without a reason it ends
  // at the url.
  val content = "Cannot open ${file.presentableUrl}" + (reason?.let { ": $it" } ?: "")
  // Raised under the session's client id, so the notification belongs to that client.
  ClientId.withClientId(session.clientId) {
    Notification("Guest file editors", content, NotificationType.WARNING).notify(session.project)
  }
}
