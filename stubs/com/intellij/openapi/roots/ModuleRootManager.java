// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleRootManager {
  private final Module module;

  private ModuleRootManager(Module module) { this.module = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public VirtualFile[] getContentRoots() { return module.getContentRoots(); }

  private static final java.util.Map<Module, java.util.List<VirtualFile>> EXCLUDED = new java.util.concurrent.ConcurrentHashMap<>();

  /** The folders of the module marked excluded. */
  public VirtualFile[] getExcludeRoots() { return EXCLUDED.getOrDefault(module, java.util.List.of()).toArray(new VirtualFile[0]); }

  /** A copy of the module's roots to change; commit stores the changes. */
  public ModifiableRootModel getModifiableModel() {
    return new ModifiableRootModel(getContentRoots(), excluded -> EXCLUDED.put(module, java.util.List.copyOf(excluded)), java.util.List.of(getExcludeRoots()));
  }

  /** The module's interpreter: the Python one found on this machine. */
  public com.intellij.openapi.projectRoots.Sdk getSdk() { return com.jetbrains.python.sdk.PythonSdkUtil.findPythonSdk(module); }
}
