package com.intellij.ide.consentdialog;

import java.util.concurrent.CompletableFuture;

/** The listener that completes a consent request's future; it is told the outcome through look-ups by number. */
final class CompletionCallback {
  private final CompletableFuture future;

  CompletionCallback(CompletableFuture future, long key) {
    this.future = future;
  }
}
