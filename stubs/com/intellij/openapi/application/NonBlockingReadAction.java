// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * A computation run under read access on an executor; it is dropped when one of its expiry conditions holds before
 * it runs or before its result is handed on to the UI thread.
 */
public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> task;
  private BooleanSupplier expired = () -> false;
  private Consumer<? super T> uiContinuation;

  NonBlockingReadAction(Callable<? extends T> task) {
    this.task = task;
  }

  public NonBlockingReadAction<T> expireWhen(BooleanSupplier condition) {
    BooleanSupplier previous = expired;
    expired = () -> previous.getAsBoolean() || condition.getAsBoolean();
    return this;
  }

  /** Runs once the project's documents are committed; this stand-in has no uncommitted documents. */
  public NonBlockingReadAction<T> withDocumentsCommitted(Project project) {
    return this;
  }

  public NonBlockingReadAction<T> finishOnUiThread(ModalityState modality, Consumer<? super T> uiThreadAction) {
    uiContinuation = uiThreadAction;
    return this;
  }

  public CompletableFuture<T> submit(Executor executor) {
    CompletableFuture<T> future = new CompletableFuture<>();
    executor.execute(() -> {
      if (expired.getAsBoolean()) {
        future.cancel(false);
        return;
      }
      T result;
      try {
        result = ReadAction.compute(task::call);
      }
      catch (Throwable t) {
        future.completeExceptionally(t);
        return;
      }
      if (uiContinuation == null) {
        future.complete(result);
        return;
      }
      ApplicationManager.getApplication().invokeLater(() -> {
        if (expired.getAsBoolean()) {
          future.cancel(false);
          return;
        }
        uiContinuation.accept(result);
        future.complete(result);
      });
    });
    return future;
  }
}
