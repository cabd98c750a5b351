package com.intellij.ide.consent;

import com.intellij.ide.dialogs.ConsentHandler;
import com.intellij.ide.license.ConsentResult;

/** The base of the lazy consent state holders: the handler that owns the holder, and the state hooks each holder fills. */
public abstract class BaseStateHolder {
  protected final ConsentHandler handler;

  protected BaseStateHolder(ConsentHandler handler) {
    this.handler = handler;
  }

  protected abstract void initialize(int keyHigh, ConsentResult prevResult, int keyMiddle, char keyLow);

  public abstract boolean hasPendingWork(long key);

  public abstract void scheduleRefresh(long key);

  abstract void dispatchEvent(long key);
}
