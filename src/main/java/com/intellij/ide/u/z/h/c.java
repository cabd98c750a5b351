package com.intellij.ide.u.z.h;

/** Row builder of the licence panel; its steps (state, font, insets, finish, render) are reached by number. */
class c {
  final com.intellij.ide.u.z.u7 context;

  c(long key, com.intellij.ide.u.z.u7 context) {
    this.context = context;
  }
}
