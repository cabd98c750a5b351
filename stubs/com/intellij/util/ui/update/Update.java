// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.ui.update;

import java.util.Objects;

/** A request of a {@link MergingUpdateQueue}; two updates with equal identities are one request. */
public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) {
    this.identity = identity;
  }

  /** An update that runs [runnable]. */
  public static Update create(Object identity, Runnable runnable) {
    return new Update(identity) {
      @Override
      public void run() { runnable.run(); }
    };
  }

  /** Whether this update makes the given one needless, so that the queue drops it. */
  public boolean canEat(Update update) {
    return false;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Update && Objects.equals(identity, ((Update)other).identity);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(identity);
  }
}
