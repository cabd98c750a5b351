/*
 * Notification action that copies a fixed link to the clipboard and then confirms the copy with an
 * OK notification in the given project.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.util.NotificationUtil
import com.jetbrains.intellij.datalore.util.copyToClipboard

class CopyLinkToClipboardAction(private val myProject: Project, private val myLink: String, name: String) : AnAction(name) {
  override fun actionPerformed(e: AnActionEvent) {
    // Copies the link captured at construction, not anything from the event.
    copyToClipboard(myLink)
    NotificationUtil.fireOkNotification(myProject, DataloreBundle.message("datalore.publishing.common_dialog.notification.copied"))
  }
}
