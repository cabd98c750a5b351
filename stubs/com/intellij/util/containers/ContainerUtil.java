// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.containers;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() { }

  public static <T> ConcurrentList<T> createConcurrentList() {
    return new LockFreeList<>();
  }

  private static final class LockFreeList<T> extends CopyOnWriteArrayList<T> implements ConcurrentList<T> { }

  /** The first element that meets the condition, or null. */
  public static <T> T find(Iterable<? extends T> iterable, java.util.function.Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return t;
    return null;
  }

  public static boolean isEmpty(java.util.Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
