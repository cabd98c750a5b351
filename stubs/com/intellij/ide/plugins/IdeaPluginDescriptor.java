// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor {
  PluginId getPluginId();

  String getVersion();

  /** The code of the paid product the plug-in belongs to; null for a free plug-in, as those read here are. */
  default String getProductCode() { return null; }

  /** The plug-ins read here are the loaded ones, so each is enabled. */
  default boolean isEnabled() { return true; }
}
