// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.project.ex.ProjectManagerEx;

/** The projects open in this process. */
public final class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();

  public static ProjectManager getInstance() {
    return INSTANCE;
  }

  public Project[] getOpenProjects() {
    return ProjectManagerEx.getOpenProjects();
  }

  /** The host's default project: the template of new projects, never open. */
  public Project getDefaultProject() {
    return host.HostProject.defaultProject();
  }
}
