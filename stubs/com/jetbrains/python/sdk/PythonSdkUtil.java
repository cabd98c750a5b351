// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The interpreters known here: the one the system property "python.sdk.home" names, then python3 and
 * python found on PATH. All are local.
 */
public final class PythonSdkUtil {
  private PythonSdkUtil() { }

  public static List<Sdk> getAllSdks() {
    List<Sdk> result = new ArrayList<>();
    String configured = System.getProperty("python.sdk.home");
    if (configured != null && new File(configured).canExecute()) result.add(sdk(configured));
    String path = System.getenv("PATH");
    for (String name : List.of("python3", "python")) {
      for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
        File candidate = new File(dir, name);
        if (candidate.canExecute() && result.stream().noneMatch(s -> s.getHomePath().equals(candidate.getPath()))) {
          result.add(sdk(candidate.getPath()));
          break;
        }
      }
    }
    return result;
  }

  /** The module's interpreter: the first one known. */
  public static Sdk findPythonSdk(Module module) {
    List<Sdk> sdks = getAllSdks();
    return sdks.isEmpty() ? null : sdks.get(0);
  }

  public static boolean isRemote(Sdk sdk) { return false; }

  public static boolean isInvalid(Sdk sdk) { return sdk.getHomePath() == null || !new File(sdk.getHomePath()).canExecute(); }

  public static Sdk findSdkByPath(List<? extends Sdk> sdks, String path) {
    if (path == null) return null;
    for (Sdk sdk : sdks) if (Objects.equals(sdk.getHomePath(), path)) return sdk;
    return null;
  }

  private static Sdk sdk(String home) {
    return new Sdk() {
      @Override
      public String getName() { return "Python (" + home + ")"; }

      @Override
      public String getHomePath() { return home; }

      @Override
      public boolean equals(Object o) { return o instanceof Sdk s && home.equals(s.getHomePath()); }

      @Override
      public int hashCode() { return home.hashCode(); }

      @Override
      public String toString() { return getName(); }
    };
  }
}
