// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static Application ourApplication;

  public static Application getApplication() {
    return ourApplication;
  }

  /** Set by the launcher (host.Launcher) and by tests. */
  public static void setApplication(Application application) {
    ourApplication = application;
  }
}
