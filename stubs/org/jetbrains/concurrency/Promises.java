// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.concurrency;

public final class Promises {
  private Promises() {
  }

  public static <T> Promise<T> rejectedPromise(String error) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    promise.setError(error);
    return promise;
  }

  /** A promise that is never fulfilled: it ends with an error at once. */
  public static <T> Promise<T> cancelledPromise() {
    return rejectedPromise("cancelled");
  }
}
