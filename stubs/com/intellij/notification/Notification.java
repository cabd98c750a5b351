// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public class Notification {
  private final String groupId;
  private String title;
  private String content;
  private final NotificationType type;
  private boolean expired;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public Notification(String groupId, String content, NotificationType type) {
    this(groupId, "", content, type);
  }

  public String getGroupId() { return groupId; }

  public String getTitle() { return title; }

  public Notification setTitle(String title) {
    this.title = title;
    return this;
  }

  public String getContent() { return content; }

  public Notification setContent(String content) {
    this.content = content;
    return this;
  }

  public NotificationType getType() { return type; }

  public void notify(Project project) {
    Notifications.Bus.notify(this, project);
  }

  public void expire() {
    if (expired) return;
    expired = true;
    whenExpired.forEach(Runnable::run);
  }

  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> actions = new java.util.ArrayList<>();
  private final java.util.List<Runnable> whenExpired = new java.util.ArrayList<>();
  private javax.swing.Icon icon;
  private NotificationListener listener;

  public Notification addAction(com.intellij.openapi.actionSystem.AnAction action) {
    actions.add(action);
    return this;
  }

  public java.util.List<com.intellij.openapi.actionSystem.AnAction> getActions() { return actions; }

  /** Runs once, when the notification expires. */
  public void whenExpired(Runnable runnable) { whenExpired.add(runnable); }

  /** The balloon is never on screen here; the notification stays until it expires. */
  public void hideBalloon() { }

  public Notification setIcon(javax.swing.Icon icon) {
    this.icon = icon;
    return this;
  }

  public javax.swing.Icon getIcon() { return icon; }

  /**
   * The flag is ignored in this stub and the notification comes back unchanged, unlike the IDE's
   * Notification, which keeps the importance it is given.
   */
  public Notification setImportant(boolean important) { return this; }

  public Notification setListener(NotificationListener listener) {
    this.listener = listener;
    return this;
  }

  public NotificationListener getListener() { return listener; }

  public boolean isExpired() { return expired; }
}
