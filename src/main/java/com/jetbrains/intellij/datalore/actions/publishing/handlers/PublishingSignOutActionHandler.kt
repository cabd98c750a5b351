/*
 * Signs the user out of publishing on the application's UI thread and, unless disabled, confirms
 * it with a notification in the given project.
 */
package com.jetbrains.intellij.datalore.actions.publishing.handlers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.intellij.datalore.DataloreBundle
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.util.NotificationUtil

class PublishingSignOutActionHandler(private val myProject: Project? = null,
                                     private val shouldNotify: Boolean = true) {
  private val myAuthService: AuthService = AuthService.getInstance()

  fun signOut() {
    // signOut returns before the sign-out runs; with no project nothing is shown even if
    // shouldNotify is true.
    ApplicationManager.getApplication().invokeLater {
      myAuthService.publishingSignOut()
      if (shouldNotify) {
        myProject?.let { NotificationUtil.fireOkNotification(it, DataloreBundle.message("datalore.publishing.notification.signed_out")) }
      }
    }
  }
}
