// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.containers;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ContainerUtil {
  private ContainerUtil() { }

  public static <T> ConcurrentList<T> createConcurrentList() {
    return new LockFreeList<>();
  }

  private static final class LockFreeList<T> extends CopyOnWriteArrayList<T> implements ConcurrentList<T> { }
}
