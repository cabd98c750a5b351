// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

/**
 * The host imports the settings of another installation at its first start. The launcher's host imports none:
 * the setting {@code idea.config.imported=true} says that this start did.
 */
public final class ConfigImportHelper {
  private ConfigImportHelper() {
  }

  public static boolean isConfigImported() {
    return Boolean.getBoolean("idea.config.imported");
  }
}
