// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project;

/** Tells whether the project's indexes are being built ("dumb mode"); this stand-in builds none, so it is never dumb. */
public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static DumbService getInstance(Project project) { return INSTANCE; }

  public boolean isDumb() { return false; }

  public static boolean isDumbAware(Object o) {
    return o instanceof DumbAware;
  }

  /** Whether [object] may run now: always outside dumb mode, else only when it is dumb-aware. */
  public boolean isUsableInCurrentContext(Object object) {
    return !isDumb() || object instanceof DumbAware;
  }
}
