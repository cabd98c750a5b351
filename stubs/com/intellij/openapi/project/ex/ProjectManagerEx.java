// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.project.Project;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The projects open in this process; each host project tells it when it opens. */
public final class ProjectManagerEx {
  private static final ProjectManagerEx INSTANCE = new ProjectManagerEx();
  private static final List<Project> opened = new CopyOnWriteArrayList<>();

  public static ProjectManagerEx getInstanceEx() {
    return INSTANCE;
  }

  public static Project[] getOpenProjects() {
    return opened.stream().filter(Project::isOpen).toArray(Project[]::new);
  }

  public static void projectOpened(Project project) {
    opened.add(project);
  }

  /** Opens the project in the folder. */
  public Project openProject(java.nio.file.Path folder) {
    return host.Launcher.INSTANCE.openProject(folder);
  }

  /** Whether the project may close now: nothing here holds an open project back. */
  public boolean canClose(Project project) {
    return project.isOpen();
  }
}
