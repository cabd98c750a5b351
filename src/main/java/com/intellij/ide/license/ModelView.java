package com.intellij.ide.license;

import com.intellij.dispatch.Registry2;

/** The view of one application: the registry record it is managed under, or null when it is not managed. */
public final class ModelView {
  private final AppModel app;
  private final Registry2 registry;

  public ModelView(AppModel app, Registry2 registry) {
    this.app = app;
    this.registry = registry;
  }

  public Registry2 getRegistry(int keyHigh, int keyMid, char keyLow) {
    return registry;
  }
}
