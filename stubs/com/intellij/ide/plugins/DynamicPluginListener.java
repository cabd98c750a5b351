// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

/** Told when the host loads or unloads a plug-in at run time. */
public interface DynamicPluginListener {
  com.intellij.util.messages.Topic<DynamicPluginListener> TOPIC = new com.intellij.util.messages.Topic<>(DynamicPluginListener.class);

  default void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
  }

  default void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
  }
}
