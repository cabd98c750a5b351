// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Finds files by type under a project scope (no stored index: each query walks the project folder). */
public final class FileTypeIndex {
  public static Collection<VirtualFile> getFiles(FileType fileType, GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    Project project = scope.getProject();
    VirtualFile root = project == null ? null : LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
    if (root != null) collect(root, fileType, scope, result);
    return result;
  }

  public static boolean containsFileOfType(FileType fileType, GlobalSearchScope scope) { return !getFiles(fileType, scope).isEmpty(); }

  private static void collect(VirtualFile dir, FileType type, GlobalSearchScope scope, List<VirtualFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) collect(child, type, scope, result);
      else if (child.getExtension() != null && FileTypeManager.getInstance().getFileTypeByExtension(child.getExtension()) == type && scope.contains(child)) result.add(child);
    }
  }
}
