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

  public void expire() { expired = true; }

  public boolean isExpired() { return expired; }
}
