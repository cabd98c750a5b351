package com.intellij.ide.licensing;

/**
 * Hands one parse on to a first target and the ones after it in turn.
 */
final class ChainedTarget extends InvocationTarget {
  final long key;
  final InvocationTarget first;
  final InvocationTarget[] rest;

  ChainedTarget(int keyHigh, InvocationTarget[] rest, short keyMiddle, int keyLow, InvocationTarget first) {
    this.key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    this.first = first;
    this.rest = rest;
  }
}
