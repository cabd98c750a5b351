// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.function.Function;

public class AsyncPromise<T> implements Promise<T> {
  private final CompletableFuture<T> future = new CompletableFuture<>();

  public void setResult(T result) {
    future.complete(result);
  }

  public boolean setError(Throwable error) {
    return future.completeExceptionally(error);
  }

  /**
   * In this stub a string error becomes a plain RuntimeException. The IDE's AsyncPromise wraps the
   * message in its own MessageError instead.
   */
  public boolean setError(String error) {
    return setError(new RuntimeException(error));
  }

  @Override
  public <SUB> Promise<SUB> then(Function<? super T, ? extends SUB> done) {
    AsyncPromise<SUB> promise = new AsyncPromise<>();
    future.whenComplete((value, error) -> {
      if (error != null) {
        promise.setError(unwrap(error));
        return;
      }
      try {
        promise.setResult(done.apply(value));
      }
      catch (Throwable e) {
        promise.setError(e);
      }
    });
    return promise;
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    future.whenComplete((value, error) -> {
      if (error == null) handler.accept(value);
    });
    return this;
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    future.whenComplete((value, error) -> {
      if (error != null) handler.accept(unwrap(error));
    });
    return this;
  }

  private static Throwable unwrap(Throwable error) {
    return error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
  }
}
