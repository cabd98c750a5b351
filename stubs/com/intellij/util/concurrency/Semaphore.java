// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util.concurrency;

/** Counts the work not yet done: down() adds one, up() ends one, waitFor() waits until none is left. */
public final class Semaphore {
  private int count;

  public synchronized void down() { count++; }

  public synchronized void up() {
    count--;
    notifyAll();
  }

  public synchronized void waitFor() throws InterruptedException {
    while (count > 0) wait();
  }
}
