// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

public class VfsUtilCore {
  /** Visits the file, then, when the visitor says so, each child folder's tree in name order. */
  public static void visitChildrenRecursively(VirtualFile file, VirtualFileVisitor<?> visitor) {
    if (visitor.visitFile(file) && file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
    }
  }

  /** The path of file below ancestor with '/' separators, "" for ancestor itself, null when it is not below. */
  public static String getRelativePath(VirtualFile file, VirtualFile ancestor) {
    String path = file.getPath();
    String root = ancestor.getPath();
    if (path.equals(root)) return "";
    String prefix = root.endsWith("/") ? root : root + "/";
    return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
  }

  /** Whether ancestor holds file (or is file, unless strict). */
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    String relative = getRelativePath(file, ancestor);
    return relative != null && !(strict && relative.isEmpty());
  }
}
