// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.extensions;

import com.intellij.openapi.project.Project;

import java.util.List;

/** An extension point whose extensions belong to a project: here the descriptor's, the same for every project. */
public final class ProjectExtensionPointName<T> {
  private final ExtensionPointName<T> name;

  public ProjectExtensionPointName(String name) {
    this.name = new ExtensionPointName<>(name);
  }

  public List<T> getExtensions(Project project) {
    return name.getExtensionList();
  }
}
