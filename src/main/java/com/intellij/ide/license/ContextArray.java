package com.intellij.ide.license;

/**
 * Hands one parse on to a first context and the ones after it in turn.
 */
final class ContextArray extends CallContext {
  final CallContext[] rest;
  final CallContext first;
  final long key;

  ContextArray(CallContext[] rest, CallContext first, long key) {
    this.rest = rest;
    this.first = first;
    this.key = key;
  }
}
