package com.intellij.ide.license;

import com.intellij.dispatch.Registry2;

/** The view of one application: the registry record it is managed under, or null when it is not managed. */
public final class ModelView {
  private final AppModel app;
  private final Registry2 registry;
  private RemoteHandler handler;
  private boolean active;

  public ModelView(AppModel app, Registry2 registry) {
    this.app = app;
    this.registry = registry;
  }

  /** The view of an application that the client's licence session is made with. */
  public ModelView(int keyHigh, int keyMid, AppModel app, char keyLow) {
    this(app, (Registry2)null);
  }

  /** The view of an application that the licence session links to a handler; active while its link is up. */
  public ModelView(AppModel app, RemoteHandler handler, boolean linked, long key, boolean active) {
    this(app, (Registry2)null);
    this.handler = handler;
    this.active = active;
  }

  public Registry2 getRegistry(int keyHigh, int keyMid, char keyLow) {
    return registry;
  }
}
