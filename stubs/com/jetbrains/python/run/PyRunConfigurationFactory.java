// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.run;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes run configurations; each one made is kept in the list of the module's project's configurations. */
public class PyRunConfigurationFactory {
  private static final PyRunConfigurationFactory INSTANCE = new PyRunConfigurationFactory();
  private final List<RunConfiguration> created = new CopyOnWriteArrayList<>();

  public static PyRunConfigurationFactory getInstance() { return INSTANCE; }

  public RunConfiguration createPythonScriptRunConfiguration(Module module, String scriptFilePath) {
    PythonRunConfiguration configuration = new PythonRunConfiguration(module, scriptFilePath);
    created.add(configuration);
    return configuration;
  }

  public List<RunConfiguration> getConfigurations(Module module) {
    return created.stream().filter(c -> c instanceof PythonRunConfiguration p && p.getModule() == module).toList();
  }
}
