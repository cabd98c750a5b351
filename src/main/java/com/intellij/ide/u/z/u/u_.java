package com.intellij.ide.u.z.u;

/** Base of the licence models of this package: holds the view bridge it was made with (read back by number). */
public abstract class u_ {
  protected final com.intellij.ide.consent.R bridgeView;

  protected u_(long key, com.intellij.ide.consent.R bridgeView) {
    this.bridgeView = bridgeView;
  }
}
