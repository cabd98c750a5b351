// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python;

import com.jetbrains.python.packaging.PyPackage;
import java.util.List;

public final class PyPsiPackageUtil {
  private PyPsiPackageUtil() { }

  /** The package of that name; names compare as pip does, ignoring case and treating '-', '_' and '.' alike. */
  public static PyPackage findPackage(List<? extends PyPackage> packages, String name) {
    String wanted = normalize(name);
    for (PyPackage p : packages) {
      if (normalize(p.getName()).equals(wanted)) return p;
    }
    return null;
  }

  private static String normalize(String name) { return name.toLowerCase().replaceAll("[-_.]+", "-"); }
}
