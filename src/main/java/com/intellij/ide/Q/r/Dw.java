package com.intellij.ide.Q.r;

/** A licence handler of {@link D_} for its source (third of the four it is made with). */
class Dw implements com.intellij.ide.Q.P<Object> {
  final com.intellij.ide.Q.B source;
  final x owner;

  Dw(long key, com.intellij.ide.Q.B source, x owner) {
    this.source = source;
    this.owner = owner;
  }
}
