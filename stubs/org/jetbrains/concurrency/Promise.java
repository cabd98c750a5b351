// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package org.jetbrains.concurrency;

import java.util.function.Consumer;
import java.util.function.Function;

/** A result that arrives later: handlers run once it is set, or at once if it already is. */
public interface Promise<T> {
  <SUB> Promise<SUB> then(Function<? super T, ? extends SUB> done);

  Promise<T> onSuccess(Consumer<? super T> handler);

  Promise<T> onError(Consumer<? super Throwable> handler);
}
