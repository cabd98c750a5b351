package com.intellij.ide.consentdialog;

import com.intellij.ide.licensing.ConsentState;

/** The base of the consent state holders: the action that owns the holder, and the state hooks each holder fills. */
public abstract class ProxyBase {
  protected final ActionResult action;

  protected ProxyBase(ActionResult action) {
    this.action = action;
  }

  protected abstract void applyState(int scope, short data, int bonus, ConsentState state);

  public abstract boolean isVisible(int scope, short data, int bonus);

  public abstract void ensureStarted(long key);

  abstract void notifyObservers(int scope, short data, int bonus);
}
