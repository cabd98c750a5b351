// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;

/** An action shown in a notification. */
public abstract class NotificationAction extends AnAction {
  protected NotificationAction(String text) {
    super(text);
  }
}
