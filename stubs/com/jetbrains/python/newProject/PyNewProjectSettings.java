// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.newProject;

import com.intellij.openapi.projectRoots.Sdk;

/** What the new-project wizard collected: the interpreter. */
public class PyNewProjectSettings {
  private Sdk sdk;

  public Sdk getSdk() { return sdk; }

  public void setSdk(Sdk sdk) { this.sdk = sdk; }
}
