// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.intellij.notification.NotificationType
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap

/** A notification the backend shows on the client; the backend sets [isExpired] when it expires there. */
class NotificationModel(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  val isExpired = Property(false)
}

class NotificationsModel {
  val notifications = ViewableMap<Int, NotificationModel>()
}

val IProtocol.notificationsModel: NotificationsModel
  get() = getOrCreateExtension(NotificationsModel::class) { NotificationsModel() }
