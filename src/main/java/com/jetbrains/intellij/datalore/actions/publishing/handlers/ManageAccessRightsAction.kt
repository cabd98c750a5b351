/*
 * Notification action that hides its owning notification's balloon and reruns the access-rights
 * flow for the notebook.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class ManageAccessRightsAction(private val myProject: Project,
                               private val myNotebook: VirtualFile,
                               private val myNotification: Notification,
                               name: String) : AnAction(name) {
  override fun actionPerformed(e: AnActionEvent) {
    myNotification.hideBalloon()
    object : PublishingManageAccessRightsHandler(myProject, myNotebook) {
      // When the notebook has no publishing state, the notification is expired so its now-stale
      // actions can no longer be used.
      override fun onNoState() {
        myNotification.expire()
      }
    }.handle()
  }
}
