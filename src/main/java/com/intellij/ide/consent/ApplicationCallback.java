package com.intellij.ide.consent;

import com.intellij.openapi.application.Application;

/** What runs once the application is ready, and what is told if it was disposed before. */
public interface ApplicationCallback {
  void onReady(Application application);

  default void onDisposed() {
  }
}
