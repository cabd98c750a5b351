// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

/**
 * Shows settings pages. Shows no window: each page is created and reset, and the dialog closes as if cancelled
 * (the pages' resources are disposed), printing what it would show.
 */
public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() { return INSTANCE; }

  /** Shows one page in a dialog of its own; false: the dialog was cancelled. */
  public boolean editConfigurable(Project project, Configurable configurable) {
    open(configurable);
    configurable.disposeUIResources();
    return false;
  }

  /** Shows the settings dialog with the pages of [groups]. */
  public void showSettingsDialog(Project project, ConfigurableGroup... groups) {
    for (ConfigurableGroup group : groups) {
      for (Configurable configurable : group.getConfigurables()) {
        open(configurable);
        configurable.disposeUIResources();
      }
    }
  }

  private static void open(Configurable configurable) {
    configurable.createComponent();
    configurable.reset();
    System.out.println("[settings] " + configurable.getDisplayName());
  }
}
