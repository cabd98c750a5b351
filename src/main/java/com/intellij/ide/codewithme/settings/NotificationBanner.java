package com.intellij.ide.codewithme.settings;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

/** The banner a settings panel shows for a request of the banner model. */
final class NotificationBanner extends InlineBanner {
  NotificationBanner(AbstractBannerPanel<?> owner, String html, EditorNotificationPanel.Status status) {
    super(html, status);
  }
}
