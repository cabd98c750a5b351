// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(Runnable runnable);

  /** Runs later on the UI thread, under the modality state (one state here). */
  default void invokeLater(Runnable runnable, ModalityState state) { invokeLater(runnable); }

  void invokeAndWait(Runnable runnable);

  Future<?> executeOnPooledThread(Runnable runnable);

  <T> Future<T> executeOnPooledThread(Callable<T> callable);

  <T> T runReadAction(Computable<T> computation);

  void runReadAction(Runnable runnable);

  <T> T runWriteAction(Computable<T> computation);

  void runWriteAction(Runnable runnable);

  boolean isDispatchThread();

  default void assertIsDispatchThread() {
    if (!isDispatchThread()) throw new IllegalStateException("Access is allowed from the event dispatch thread only");
  }

  boolean isInternal();

  boolean isUnitTestMode();

  boolean isHeadlessEnvironment();

  /** Ends the IDE: this stand-in disposes the application, which ends its services and projects. */
  default void exit(boolean force, boolean exitConfirmed, boolean restart) {
    System.out.println("[exit] the IDE exits" + (restart ? " to restart" : ""));
    com.intellij.openapi.util.Disposer.dispose(this);
  }
}
