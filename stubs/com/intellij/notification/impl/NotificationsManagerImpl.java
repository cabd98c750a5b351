// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.notification.impl;

import com.intellij.notification.Notification;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.ui.BalloonLayoutData;
import javax.swing.JComponent;

public class NotificationsManagerImpl {
  /** The client property that marks the content of a notification's balloon. */
  public static final Object NOTIFICATION_BALLOON_FLAG = new Object();

  /** A balloon of the notification; the stand-in draws none: showing prints it, and it hides with its parent. */
  public static Balloon createBalloon(IdeFrame frame, Notification notification, boolean showCallout, boolean hideOnClickOutside,
                                      BalloonLayoutData layoutData, Disposable parentDisposable) {
    Balloon balloon = new Balloon() {
      @Override
      public void showInCenterOf(JComponent component) {
        System.out.println("[balloon] " + notification.getTitle() + ": " + notification.getContent());
      }

      @Override
      public void hide() {
        notification.hideBalloon();
      }
    };
    Disposer.register(parentDisposable, balloon::hide);
    return balloon;
  }
}
