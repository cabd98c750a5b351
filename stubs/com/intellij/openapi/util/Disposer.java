// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Set<Disposable> disposed = Collections.newSetFromMap(new WeakHashMap<>());

  /**
   * Registering under a parent that is already disposed is accepted silently here, unlike the
   * IDE's Disposer, which throws.
   */
  public static synchronized void register(Disposable parent, Disposable child) {
    children.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static Disposable newDisposable() {
    return () -> { };
  }

  public static synchronized boolean isDisposed(Disposable d) {
    return disposed.contains(d);
  }

  public static void dispose(Disposable d) {
    List<Disposable> kids;
    synchronized (Disposer.class) {
      if (!disposed.add(d)) return;
      kids = children.remove(d);
    }
    if (kids != null) {
      for (int i = kids.size() - 1; i >= 0; i--) dispose(kids.get(i));
    }
    d.dispose();
  }
}
