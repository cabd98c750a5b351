// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

/** Which module holds a file: the one whose content roots hold it. */
public class FileIndexFacade {
  private final Project project;

  private FileIndexFacade(Project project) { this.project = project; }

  public static FileIndexFacade getInstance(Project project) { return new FileIndexFacade(project); }

  public Module getModuleForFile(VirtualFile file) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (GlobalSearchScope.moduleScope(module).contains(file)) return module;
    }
    return null;
  }
}
