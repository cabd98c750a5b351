// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification;

import com.intellij.ide.BrowserUtil;
import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);

  /** Opens a clicked link in the browser, and expires the notification when asked to. */
  class UrlOpeningListener implements NotificationListener {
    private final boolean expireNotification;

    public UrlOpeningListener(boolean expireNotification) { this.expireNotification = expireNotification; }

    @Override
    public void hyperlinkUpdate(Notification notification, HyperlinkEvent event) {
      if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
      if (event.getURL() != null) BrowserUtil.browse(event.getURL().toString());
      if (expireNotification) notification.expire();
    }
  }
}
