// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client;

/** Which clients a session query takes: every remote one (the controller and the guests) or the guests only. */
public enum ClientKind {
  REMOTE,
  GUEST;

  boolean matches(ClientAppSession session) {
    return this == REMOTE ? session.isRemote() : session.isGuest();
  }
}
