package org.jetbrains.plugins.notebooks.jupyter.connections.ui

import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/** Shows an error of a notebook's connection to the user and writes it to the log. */
object JupyterErrorReporter {
  private val LOG = logger<JupyterErrorReporter>()

  fun displayAndLogError(project: Project, e: Throwable) {
    LOG.warn(e)
    NotificationGroupManager.getInstance().getNotificationGroup("Jupyter")
      .createNotification(e.message ?: e.toString(), NotificationType.ERROR).notify(project)
  }
}
