// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.project.Project;

/** A settings page that belongs to a project, or to none. */
public interface ConfigurableProjectProvider {
  Project getProject();
}
