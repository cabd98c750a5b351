// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tool windows of a project: here the project view. */
public class ToolWindowManager {
  private static final Map<Project, ToolWindowManager> INSTANCES = new ConcurrentHashMap<>();
  private final Map<String, ToolWindow> windows = new ConcurrentHashMap<>(Map.of(ToolWindowId.PROJECT_VIEW, new com.intellij.openapi.wm.impl.ToolWindowImpl(ToolWindowId.PROJECT_VIEW)));

  /** The manager the descriptor registers in place of the host's, else the host's own. */
  public static ToolWindowManager getInstance(Project project) {
    ToolWindowManager registered = project.getService(ToolWindowManager.class);
    return registered != null ? registered : INSTANCES.computeIfAbsent(project, p -> new ToolWindowManager());
  }

  public ToolWindow getToolWindow(String id) { return windows.get(id); }

  public String[] getToolWindowIds() { return windows.keySet().toArray(new String[0]); }

  /** Registers the tool window of this id, or returns the one already registered. */
  public ToolWindow registerToolWindow(String id) { return windows.computeIfAbsent(id, com.intellij.openapi.wm.impl.ToolWindowImpl::new); }
}
