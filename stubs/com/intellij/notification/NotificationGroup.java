// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

public class NotificationGroup {
  private final String displayId;

  public NotificationGroup(String displayId) {
    this.displayId = displayId;
  }

  public String getDisplayId() { return displayId; }

  public Notification createNotification(String title, String content, NotificationType type) {
    return new Notification(displayId, title, content, type);
  }

  public Notification createNotification(String content, NotificationType type) {
    return new Notification(displayId, "", content, type);
  }
}
