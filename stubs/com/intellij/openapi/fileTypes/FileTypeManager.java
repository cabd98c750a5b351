// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileTypes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One file type per extension: the files with that extension. */
public class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private final Map<String, FileType> types = new ConcurrentHashMap<>();

  public static FileTypeManager getInstance() { return INSTANCE; }

  public FileType getFileTypeByExtension(String extension) {
    return types.computeIfAbsent(extension, ext -> new FileType() {
      @Override
      public String getName() { return ext.toUpperCase(); }

      @Override
      public String getDefaultExtension() { return ext; }
    });
  }
}
