// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A project opened on a folder has one module whose content root is that folder. */
public class ModuleManager {
  private static final Map<Project, ModuleManager> INSTANCES = new ConcurrentHashMap<>();
  private final Module[] modules;

  private ModuleManager(Project project) {
    Module module = new Module() {
      @Override
      public String getName() { return project.getName(); }

      @Override
      public Project getProject() { return project; }

      @Override
      public String getModuleFilePath() { return project.getBasePath() + "/.idea/" + project.getName() + ".iml"; }

      @Override
      public VirtualFile[] getContentRoots() {
        VirtualFile root = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
        return root == null ? new VirtualFile[0] : new VirtualFile[]{root};
      }

      @Override
      public String toString() { return "Module(" + getName() + ")"; }
    };
    modules = new Module[]{module};
  }

  public static ModuleManager getInstance(Project project) { return INSTANCES.computeIfAbsent(project, ModuleManager::new); }

  public Module[] getModules() { return modules.clone(); }

  public Module findModuleByName(String name) {
    for (Module module : modules) if (module.getName().equals(name)) return module;
    return null;
  }
}
