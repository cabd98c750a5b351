// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.options;

/** A named group of settings pages. */
public interface ConfigurableGroup {
  String getDisplayName();

  Configurable[] getConfigurables();
}
