package com.intellij.ide.consent;

import com.intellij.ide.AppLifecycleListener;

/** Runs the action when the application has started. */
final class RunOnAppStart implements AppLifecycleListener {
  private final Runnable action;

  RunOnAppStart(Runnable action) {
    this.action = action;
  }

  @Override
  public void appStarted() {
    action.run();
  }
}
