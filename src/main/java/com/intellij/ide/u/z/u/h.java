package com.intellij.ide.u.z.u;

/** A licence model that can be refreshed ({@link uJ}). */
public interface h {
  void l();
}
