package com.intellij.ide.Q.r;

/** A licence handler of {@link D_} for its source (first of the four it is made with). */
class Ds implements com.intellij.ide.Q.P<Object> {
  final com.intellij.ide.Q.B source;
  final x owner;

  Ds(com.intellij.ide.Q.B source, long key, x owner) {
    this.source = source;
    this.owner = owner;
  }
}
