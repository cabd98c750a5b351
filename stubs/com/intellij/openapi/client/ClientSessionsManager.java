// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import host.PluginRegistry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sessions of the clients connected to this process; the host's connection code opens and closes them.
 * As a project service it gives the sessions in its project.
 */
@Service(Service.Level.PROJECT)
public final class ClientSessionsManager {
  private static final List<ClientAppSession> appSessions = new CopyOnWriteArrayList<>();
  private static final List<ClientProjectSession> projectSessions = new CopyOnWriteArrayList<>();
  /** The preloaded services of each open session, disposed when it closes. */
  private static final Map<Object, List<Object>> preloaded = new ConcurrentHashMap<>();
  private final Project project;

  public ClientSessionsManager(Project project) {
    this.project = project;
  }

  /** The sessions in this manager's project of the clients of the given kind. */
  public List<ClientProjectSession> getSessions(ClientKind kind) {
    return getProjectSessions(project, kind);
  }

  /** The session of the current client, or null when none is connected. */
  public static ClientAppSession getAppSession() {
    return appSessions.isEmpty() ? null : appSessions.get(0);
  }

  /** The open session of the client with the id, or null when it has none. */
  public static ClientAppSession getAppSession(ClientId clientId) {
    return appSessions.stream().filter(it -> it.getClientId().equals(clientId)).findFirst().orElse(null);
  }

  /** Opens the session and, as the host does, starts its client-level services that the descriptor preloads (until it closes). */
  public static void sessionOpened(ClientAppSession session) {
    appSessions.add(session);
    ClientAppSession.Companion.preload(PluginRegistry.getInstance().clientApplicationServices, session, type -> started(session, session.getService(type)));
  }

  public static void sessionClosed(ClientAppSession session) {
    appSessions.remove(session);
    stopped(session);
  }

  /** The open application sessions of the given kind. */
  public static List<ClientAppSession> getAppSessions(ClientKind kind) {
    return appSessions.stream().filter(kind::matches).toList();
  }

  /** Opens the session and, as the host does, starts its client-level project services that the descriptor preloads (until it closes). */
  public static void projectSessionOpened(ClientProjectSession session) {
    projectSessions.add(session);
    ClientAppSession.Companion.preload(PluginRegistry.getInstance().clientProjectServices, session.getAppSession(), type -> started(session, session.getService(type)));
  }

  public static void projectSessionClosed(ClientProjectSession session) {
    projectSessions.remove(session);
    stopped(session);
  }

  private static Object started(Object session, Object service) {
    preloaded.computeIfAbsent(session, k -> new CopyOnWriteArrayList<>()).add(service);
    return service;
  }

  private static void stopped(Object session) {
    List<Object> services = preloaded.remove(session);
    if (services != null) for (Object service : services) if (service instanceof Disposable d) Disposer.dispose(d);
  }

  /** The session of the current client in the project, or null when it has none there. */
  public static ClientProjectSession getProjectSession(Project project) {
    return getProjectSession(project, ClientId.getCurrent());
  }

  public static ClientProjectSession getProjectSession(Project project, ClientId clientId) {
    return projectSessions.stream()
      .filter(it -> it.getProject() == project && it.getClientId().equals(clientId))
      .findFirst().orElse(null);
  }

  /** The session of the client of [session] in the project, or null when it has none there. */
  public static ClientProjectSession getProjectSession(Project project, ClientAppSession session) {
    return getProjectSessions(session).stream().filter(it -> it.getProject() == project).findFirst().orElse(null);
  }

  /** The project sessions of one client. */
  public static List<ClientProjectSession> getProjectSessions(ClientAppSession session) {
    return projectSessions.stream().filter(it -> it.getAppSession() == session).toList();
  }

  /** The sessions in the project of the clients of the given kind. */
  public static List<ClientProjectSession> getProjectSessions(Project project, ClientKind kind) {
    return projectSessions.stream()
      .filter(it -> it.getProject() == project && kind.matches(it.getAppSession()))
      .toList();
  }
}
