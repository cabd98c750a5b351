// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import java.lang.reflect.Array;

/** The notifications shown and not yet expired (the stand-in keeps them in {@link Notifications.Bus#SHOWN}). */
public final class NotificationsManager {
  private static final NotificationsManager INSTANCE = new NotificationsManager();

  public static NotificationsManager getNotificationsManager() {
    return INSTANCE;
  }

  @SuppressWarnings("unchecked")
  public <T extends Notification> T[] getNotificationsOfType(Class<T> type, Project project) {
    return Notifications.Bus.SHOWN.stream()
      .filter(n -> type.isInstance(n) && !n.isExpired())
      .toArray(size -> (T[])Array.newInstance(type, size));
  }
}
