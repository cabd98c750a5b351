// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.packaging;

import com.intellij.openapi.projectRoots.Sdk;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/** Lists the distributions installed for an interpreter by asking its pip ("pip list --format=freeze"). */
public class PyPackageManager {
  private static final Map<String, PyPackageManager> INSTANCES = new ConcurrentHashMap<>();
  private final Sdk sdk;
  private volatile List<PyPackage> packages;

  private PyPackageManager(Sdk sdk) { this.sdk = sdk; }

  public static PyPackageManager getInstance(Sdk sdk) { return INSTANCES.computeIfAbsent(sdk.getHomePath(), h -> new PyPackageManager(sdk)); }

  /** The cached list, read once; null when pip cannot be run. */
  public List<PyPackage> getPackages() {
    if (packages == null) packages = refreshAndGetPackages(false);
    return packages;
  }

  public List<PyPackage> refreshAndGetPackages(boolean alwaysRefresh) {
    try {
      Process process = new ProcessBuilder(sdk.getHomePath(), "-m", "pip", "list", "--format=freeze", "--disable-pip-version-check")
        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
      List<PyPackage> result = new ArrayList<>();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
        for (String line; (line = reader.readLine()) != null; ) {
          int separator = line.indexOf("==");
          if (separator > 0) result.add(new PyPackage(line.substring(0, separator), line.substring(separator + 2).trim()));
        }
      }
      if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) return null;
      packages = result;
      return result;
    }
    catch (Exception e) {
      return null;
    }
  }
}
