package com.intellij.ide.consent;

/** Holder of the flow token the state holders read: it is null on the plain path. */
final class AsyncRequest {
  private static String token;

  private AsyncRequest() {
  }

  static String token() {
    return token;
  }
}
