// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

/** A project here is initialized and open once it exists, so the tasks run at once. */
public class StartupManager {
  private StartupManager() { }

  public static StartupManager getInstance(Project project) { return new StartupManager(); }

  public void runWhenProjectIsInitialized(Runnable runnable) { runnable.run(); }

  public void runAfterOpened(Runnable runnable) { runnable.run(); }
}
