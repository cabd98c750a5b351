// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Notifications {
  void notify(Notification notification);

  final class Bus {
    /** Every notification shown, in order; the launcher prints each one as it comes. */
    public static final List<Notification> SHOWN = new CopyOnWriteArrayList<>();

    public static void notify(Notification notification) {
      notify(notification, null);
    }

    public static void notify(Notification notification, Project project) {
      SHOWN.add(notification);
      System.out.println("[notification " + notification.getType() + "] " + notification.getTitle() + ": " + notification.getContent());
    }
  }
}
