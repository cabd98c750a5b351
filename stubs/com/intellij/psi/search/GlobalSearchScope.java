// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.List;

/** A set of files: here, the files under some root folders. */
public abstract class GlobalSearchScope {
  public abstract boolean contains(VirtualFile file);

  private Project project;

  /** The project of a project scope, else null. */
  public Project getProject() { return project; }

  public static GlobalSearchScope projectScope(Project project) {
    GlobalSearchScope scope = under(List.of(project.getBasePath()));
    scope.project = project;
    return scope;
  }

  public static GlobalSearchScope allScope(Project project) { return projectScope(project); }

  public static GlobalSearchScope moduleScope(Module module) {
    List<String> roots = new ArrayList<>();
    for (VirtualFile root : module.getContentRoots()) roots.add(root.getPath());
    return under(roots);
  }

  /** Libraries are not indexed here, so this is the module's own files. */
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(Module module, boolean includeTests) { return moduleScope(module); }

  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(Module module) { return moduleScope(module); }

  private static GlobalSearchScope under(List<String> roots) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(VirtualFile file) {
        String path = file.getPath();
        for (String root : roots) if (path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/")) return true;
        return false;
      }
    };
  }
}
