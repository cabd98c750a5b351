// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class VfsUtil extends VfsUtilCore {
  /** The folder at the relative path under parent, made with any missing parents. */
  public static VirtualFile createDirectoryIfMissing(VirtualFile parent, String relativePath) throws IOException {
    Path dir = Files.createDirectories(parent.toNioPath().resolve(relativePath));
    return LocalFileSystem.getInstance().findFileByNioFile(dir);
  }
}
