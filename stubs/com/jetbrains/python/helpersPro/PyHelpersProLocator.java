// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.helpersPro;

import java.io.File;

/** Finds the professional edition's Python helper scripts: the folder the system property "python.helpers.pro.path" names. */
public final class PyHelpersProLocator {
  private PyHelpersProLocator() { }

  public static File getHelpersProRoot() {
    return new File(System.getProperty("python.helpers.pro.path", "stubs/helpers-pro")).getAbsoluteFile();
  }
}
