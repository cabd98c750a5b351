package com.intellij.ide.consent;

import com.intellij.openapi.application.Application;
import java.util.function.Consumer;

/** An application callback made of a consumer, handed the ready application, and a runnable for a disposed one. */
final class ConsumerCallback implements ApplicationCallback {
  private final Consumer action;
  private final Runnable onDisposed;

  ConsumerCallback(Consumer action, Runnable onDisposed) {
    this.action = action;
    this.onDisposed = onDisposed;
  }

  @Override
  public void onReady(Application application) {
    action.accept(application);
  }

  @Override
  public void onDisposed() {
    onDisposed.run();
  }
}
