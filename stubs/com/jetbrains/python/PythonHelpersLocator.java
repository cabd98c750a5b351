// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python;

import java.io.File;

/**
 * Finds the Python helper scripts the host ships. Here they are the stand-ins under stubs/helpers, or the
 * folder the system property "python.helpers.path" names.
 */
public final class PythonHelpersLocator {
  private PythonHelpersLocator() { }

  public static File getHelpersRoot() {
    return new File(System.getProperty("python.helpers.path", "stubs/helpers")).getAbsoluteFile();
  }

  public static String findPathStringInHelpers(String path) {
    return new File(getHelpersRoot(), path).getPath();
  }
}
