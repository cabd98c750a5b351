// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

/** The settings dialog's tree of pages. */
public final class SettingsTreeView {
  private SettingsTreeView() { }

  /** The project a page belongs to, or null for an application page. The parent tree node is not kept here. */
  public static Project prepareProject(Object parent, Configurable configurable) {
    return configurable instanceof ConfigurableProjectProvider ? ((ConfigurableProjectProvider)configurable).getProject() : null;
  }
}
