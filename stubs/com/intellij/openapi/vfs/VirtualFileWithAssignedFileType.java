// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;

/** A file that tells its own file type instead of having it found from its name. */
public interface VirtualFileWithAssignedFileType {
  FileType getAssignedFileType();
}
