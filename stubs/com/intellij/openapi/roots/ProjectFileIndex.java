// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

/** Which content root holds a file. No folder is marked excluded in a project opened here. */
public class ProjectFileIndex {
  private final Project project;

  ProjectFileIndex(Project project) { this.project = project; }

  public static final class SERVICE {
    public static ProjectFileIndex getInstance(Project project) { return new ProjectFileIndex(project); }
  }

  public static ProjectFileIndex getInstance(Project project) { return new ProjectFileIndex(project); }

  public boolean isExcluded(VirtualFile file) { return false; }

  public VirtualFile getContentRootForFile(VirtualFile file) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (VirtualFile root : module.getContentRoots()) {
        if (VfsUtilCore.getRelativePath(file, root) != null) return root;
      }
    }
    return null;
  }
}
