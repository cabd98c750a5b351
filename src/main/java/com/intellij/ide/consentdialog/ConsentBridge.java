package com.intellij.ide.consentdialog;

import com.intellij.ide.licensing.AccountSession;
import com.intellij.ide.licensing.AuthCallback;

/** Joins an account session to the callback of its consent; its members are reached by number only. */
final class ConsentBridge {
  private final AccountSession session;
  private final AuthCallback callback;

  ConsentBridge(AccountSession session, AuthCallback callback) {
    this.session = session;
    this.callback = callback;
  }
}
