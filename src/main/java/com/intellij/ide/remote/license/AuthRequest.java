package com.intellij.ide.remote.license;

import com.intellij.ide.dialogs.AuthSession;
import java.util.List;

/** An account sign-in request: the session, its settings and the actions offered; the number is the caller's key. */
public class AuthRequest {
  private final AuthSession session;
  private final AuthSettings settings;
  private final List actions;

  public AuthRequest(long key, AuthSession session, AuthSettings settings, List actions) {
    this.session = session;
    this.settings = settings;
    this.actions = actions;
  }
}
