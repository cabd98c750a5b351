// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import java.util.List;

/** Changes the list of settings pages before the settings dialog shows it. */
public interface ConfigurablesPatcher {
  void modifyOriginalConfigurablesList(List<Configurable> originalConfigurables, Project project);
}
