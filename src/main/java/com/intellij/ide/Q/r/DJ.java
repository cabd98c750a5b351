package com.intellij.ide.Q.r;

/** A licence handler of {@link D_} for its source (second of the four it is made with). */
class DJ implements com.intellij.ide.Q.P<Object> {
  final x owner;
  final com.intellij.ide.Q.B source;

  DJ(long key, x owner, com.intellij.ide.Q.B source) {
    this.owner = owner;
    this.source = source;
  }
}
