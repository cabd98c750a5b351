// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.packaging;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.webcore.packaging.InstalledPackage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The distributions installed for an interpreter, as its pip lists them (through PyPackageManagers). */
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
      List<PyPackage> result = new ArrayList<>();
      for (InstalledPackage p : PyPackageManagers.getInstance().getManagementService(null, sdk).getInstalledPackagesList()) {
        result.add(new PyPackage(p.getName(), p.getVersion()));
      }
      packages = result;
      return result;
    }
    catch (IOException | RuntimeException e) {
      return null;
    }
  }
}
