// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

public class NotificationGroupManager {
  private static final NotificationGroupManager INSTANCE = new NotificationGroupManager();

  public static NotificationGroupManager getInstance() {
    return INSTANCE;
  }

  public NotificationGroup getNotificationGroup(String groupId) {
    return new NotificationGroup(groupId);
  }
}
