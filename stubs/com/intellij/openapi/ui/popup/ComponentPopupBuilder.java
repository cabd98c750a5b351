// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.project.Project;

public interface ComponentPopupBuilder {
  ComponentPopupBuilder setProject(Project project);

  ComponentPopupBuilder setTitle(String title);

  JBPopup createPopup();
}
