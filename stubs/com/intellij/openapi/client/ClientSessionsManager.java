// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The sessions of the clients connected to this process; the host's connection code opens and closes them. */
public final class ClientSessionsManager {
  private static final List<ClientAppSession> appSessions = new CopyOnWriteArrayList<>();

  /** The session of the current client, or null when none is connected. */
  public static ClientAppSession getAppSession() {
    return appSessions.isEmpty() ? null : appSessions.get(0);
  }

  public static void sessionOpened(ClientAppSession session) {
    appSessions.add(session);
  }

  public static void sessionClosed(ClientAppSession session) {
    appSessions.remove(session);
  }
}
