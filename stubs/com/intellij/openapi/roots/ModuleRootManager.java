// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleRootManager {
  private final Module module;

  private ModuleRootManager(Module module) { this.module = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public VirtualFile[] getContentRoots() { return module.getContentRoots(); }

  /** The module's interpreter: the Python one found on this machine. */
  public com.intellij.openapi.projectRoots.Sdk getSdk() { return com.jetbrains.python.sdk.PythonSdkUtil.findPythonSdk(module); }
}
