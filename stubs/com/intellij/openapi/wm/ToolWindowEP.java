// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import host.PluginRegistry;
import java.util.List;

/** The tool windows the descriptors register (point com.intellij.toolWindow): each id with its factory. */
public final class ToolWindowEP {
  public static final String POINT = "com.intellij.toolWindow";

  /** The factory of the tool window registered under id, or null when none is. */
  public static ToolWindowFactory findFactory(String id) {
    List<PluginRegistry.Entry> entries = PluginRegistry.getInstance().extensionEntries.getOrDefault(POINT, List.of());
    List<Object> factories = PluginRegistry.getInstance().extensions(POINT);
    for (int i = 0; i < entries.size(); i++) {
      if (id.equals(entries.get(i).get("id")) && factories.get(i) instanceof ToolWindowFactory factory) return factory;
    }
    return null;
  }
}
