package com.jetbrains.rd.platform.codeWithMe

import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType

/** The notifications of the shared session, each in the group of its kind (the groups are declared in plugin.xml). */
object CommonNotifications {
  enum class DisplayId(val value: String) {
    ACCEPT_DECLINE("Accept or decline a guest"),
  }

  fun createNotification(displayId: String, title: String, content: String): Notification =
    NotificationGroupManager.getInstance().getNotificationGroup(displayId).createNotification(title, content, NotificationType.INFORMATION)
}
