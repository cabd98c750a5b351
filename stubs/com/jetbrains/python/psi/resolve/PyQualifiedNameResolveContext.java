// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve;

import com.intellij.openapi.module.Module;

/** Where qualified names are resolved: the source roots of a module. */
public final class PyQualifiedNameResolveContext {
  private final Module module;

  PyQualifiedNameResolveContext(Module module) { this.module = module; }

  public Module getModule() { return module; }

  /** The same context; members of modules are looked up by the caller here. */
  public PyQualifiedNameResolveContext copyWithMembers() { return this; }
}
