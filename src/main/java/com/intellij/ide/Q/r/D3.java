package com.intellij.ide.Q.r;

/** A licence handler of {@link D_} for its source (fourth of the four it is made with). */
class D3 implements com.intellij.ide.Q.P<Object> {
  final com.intellij.ide.Q.B source;

  D3(long key, com.intellij.ide.Q.B source) {
    this.source = source;
  }
}
