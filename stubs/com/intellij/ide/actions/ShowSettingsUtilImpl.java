// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public final class ShowSettingsUtilImpl {
  private static final ExtensionPointName<Configurable> APPLICATION_CONFIGURABLES = ExtensionPointName.create("com.intellij.applicationConfigurable");
  private static final ExtensionPointName<Configurable> PROJECT_CONFIGURABLES = ExtensionPointName.create("com.intellij.projectConfigurable");

  private ShowSettingsUtilImpl() { }

  /** The groups of settings pages the descriptor registers: the project's, and the IDE's when [withIdeSettings]. */
  public static ConfigurableGroup[] getConfigurableGroups(Project project, boolean withIdeSettings) {
    ConfigurableGroup projectGroup = group(PROJECT_CONFIGURABLES.getExtensionList());
    if (!withIdeSettings) return new ConfigurableGroup[]{projectGroup};
    return new ConfigurableGroup[]{group(APPLICATION_CONFIGURABLES.getExtensionList()), projectGroup};
  }

  private static ConfigurableGroup group(List<Configurable> configurables) {
    return new ConfigurableGroup() {
      @Override
      public String getDisplayName() { return ""; }

      @Override
      public Configurable[] getConfigurables() { return configurables.toArray(new Configurable[0]); }
    };
  }
}
