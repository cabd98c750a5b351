// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.extensions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginId {
  private static final Map<String, PluginId> IDS = new ConcurrentHashMap<>();
  private final String idString;

  private PluginId(String idString) { this.idString = idString; }

  public static PluginId getId(String idString) { return IDS.computeIfAbsent(idString, PluginId::new); }

  /** The id only when some plug-in was registered under it, else null. */
  public static PluginId findId(String idString) {
    PluginId known = IDS.get(idString);
    if (known != null) return known;
    return com.intellij.ide.plugins.PluginManagerCore.isLoaded(idString) ? getId(idString) : null;
  }

  public String getIdString() { return idString; }

  @Override
  public String toString() { return idString; }
}
