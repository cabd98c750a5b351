// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface Module {
  String getName();

  Project getProject();

  String getModuleFilePath();

  /** The folders whose files belong to this module. */
  VirtualFile[] getContentRoots();
}
