// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** Fills a tool window registered in the descriptor with its tabs. */
public interface ToolWindowFactory {
  default boolean isApplicable(Project project) {
    return true;
  }

  void createToolWindowContent(Project project, ToolWindow toolWindow);
}
