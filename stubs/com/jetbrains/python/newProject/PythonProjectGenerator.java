// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.newProject;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.python.remote.PyProjectSynchronizer;
import java.io.File;
import javax.swing.Icon;
import javax.swing.JComponent;

/** A kind of project the new-project wizard offers; it fills the new project's folder. */
public abstract class PythonProjectGenerator<T extends PyNewProjectSettings> {
  public abstract String getName();

  public Icon getLogo() { return null; }

  public JComponent getSettingsPanel(File baseDir) { return null; }

  public abstract T getProjectSettings();

  /** Called for the new project with the settings from the wizard; the base class has nothing to add. */
  public void configureProject(Project project, VirtualFile baseDir, T settings, Module module, PyProjectSynchronizer synchronizer) { }

  public void afterProjectGenerated(Project project) { }

  public String getPreferredEnvironmentType() { return null; }

  public String getNewProjectPrefix() { return null; }

  /** What the wizard does once the project exists: configures it, then tells the generator. */
  public void generateProject(Project project, VirtualFile baseDir, T settings, Module module) {
    configureProject(project, baseDir, settings, module, null);
    afterProjectGenerated(project);
  }
}
