// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The project tree; here it only remembers the file selected in it. */
public class ProjectView {
  private static final Map<Project, ProjectView> INSTANCES = new ConcurrentHashMap<>();
  private volatile VirtualFile selectedFile;

  public static ProjectView getInstance(Project project) { return INSTANCES.computeIfAbsent(project, p -> new ProjectView()); }

  public void select(Object element, VirtualFile file, boolean requestFocus) { selectedFile = file; }

  public VirtualFile getSelectedFile() { return selectedFile; }
}
