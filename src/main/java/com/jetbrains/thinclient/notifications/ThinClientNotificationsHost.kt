package com.jetbrains.thinclient.notifications

import com.intellij.diagnostic.VMOptions
import com.intellij.notification.Notification
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.NotificationsModel
import com.jetbrains.rd.ide.model.notificationsModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.thinclient.protocol.ProjectProtocols

/**
 * Shows on the client the notifications the backend puts in the project's model; when one expires,
 * [NotificationExpiryHandler] drops it from the model.
 */
@Service(Service.Level.PROJECT)
class ThinClientNotificationsHost(private val project: Project) : LifetimedService() {
  val notificationsModel: NotificationsModel = ProjectProtocols.getProtocol(project).notificationsModel

  init {
    notificationsModel.notifications.view(serviceLifetime) { lifetime, id, model ->
      val notification = Notification(model.groupId, model.title, model.content, model.type)
      notification.notify(project)
      model.isExpired.advise(lifetime, NotificationExpiryHandler(notification, this, id))
    }
  }

  companion object {
    /** The client's VM options, or null when it has none. */
    fun vmOptions(): String? = VMOptions.read()
  }
}
