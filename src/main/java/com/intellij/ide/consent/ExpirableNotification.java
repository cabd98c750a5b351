package com.intellij.ide.consent;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A licence notification that expires when its licence state changes; the group is the notification's title. */
final class ExpirableNotification extends Notification {
  ExpirableNotification(int keyHigh, String title, String content, NotificationType type, short keyMid, int keyLow) {
    super(title, title, content, type);
  }
}
