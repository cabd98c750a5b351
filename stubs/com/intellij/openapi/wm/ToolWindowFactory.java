// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** Fills a tool window registered in the descriptor with its tabs. */
public interface ToolWindowFactory {
  default boolean isApplicable(Project project) {
    return true;
  }

  /** Whether the tool window is offered at all in this project. */
  default boolean shouldBeAvailable(Project project) {
    return true;
  }

  /** Sets the tool window up before its content is created. */
  default void init(ToolWindow toolWindow) { }

  /** Keeps the tool window up to date while it lives; here nothing is left to follow. */
  default void manage(ToolWindow toolWindow, ToolWindowManager toolWindowManager) { }

  void createToolWindowContent(Project project, ToolWindow toolWindow);
}
