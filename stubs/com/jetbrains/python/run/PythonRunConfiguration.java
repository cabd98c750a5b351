// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.run;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;

/** Runs a Python script of a module. */
public class PythonRunConfiguration implements RunConfiguration {
  private final Module module;
  private final String scriptName;
  private String workingDirectory;
  private boolean showCommandLineAfterwards;

  public PythonRunConfiguration(Module module, String scriptName) {
    this.module = module;
    this.scriptName = scriptName;
  }

  @Override
  public String getName() { return new java.io.File(scriptName).getName(); }

  public Module getModule() { return module; }

  public String getScriptName() { return scriptName; }

  public String getWorkingDirectory() { return workingDirectory; }

  public void setWorkingDirectory(String workingDirectory) { this.workingDirectory = workingDirectory; }

  public boolean getShowCommandLineAfterwards() { return showCommandLineAfterwards; }

  public void setShowCommandLineAfterwards(boolean value) { showCommandLineAfterwards = value; }
}
