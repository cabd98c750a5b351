// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.plugins;

public final class PluginManager {
  private PluginManager() {
  }

  public static IdeaPluginDescriptor[] getPlugins() {
    return PluginManagerCore.getPlugins();
  }
}
