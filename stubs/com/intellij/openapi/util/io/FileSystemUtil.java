// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributes;

public final class FileSystemUtil {
  private FileSystemUtil() { }

  /** What the file is, read without following a link; null when it does not exist. */
  public static FileAttributes getAttributes(File file) {
    try {
      BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
      return new FileAttributes(attributes.isSymbolicLink());
    }
    catch (IOException e) {
      return null;
    }
  }

  public static final class FileAttributes {
    private final boolean symLink;

    FileAttributes(boolean symLink) { this.symLink = symLink; }

    public boolean isSymLink() { return symLink; }
  }
}
