// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The project's SDK is, unless set, the python3 (or python) interpreter found on the PATH. */
public class ProjectRootManager {
  private static final Map<Project, ProjectRootManager> INSTANCES = new ConcurrentHashMap<>();
  private final Project project;
  private Sdk projectSdk;
  private boolean sdkSet;

  private ProjectRootManager(Project project) { this.project = project; }

  public static ProjectRootManager getInstance(Project project) { return INSTANCES.computeIfAbsent(project, ProjectRootManager::new); }

  public ProjectFileIndex getFileIndex() { return new ProjectFileIndex(project); }

  public synchronized Sdk getProjectSdk() {
    if (!sdkSet) {
      projectSdk = findPython();
      sdkSet = true;
    }
    return projectSdk;
  }

  public synchronized void setProjectSdk(Sdk sdk) {
    projectSdk = sdk;
    sdkSet = true;
  }

  private static Sdk findPython() {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String name : new String[]{"python3", "python"}) {
      for (String dir : path.split(File.pathSeparator)) {
        File exe = new File(dir, name);
        if (exe.isFile() && exe.canExecute()) {
          return new Sdk() {
            @Override
            public String getName() { return "Python (" + exe.getPath() + ")"; }

            @Override
            public String getHomePath() { return exe.getPath(); }
          };
        }
      }
    }
    return null;
  }
}
