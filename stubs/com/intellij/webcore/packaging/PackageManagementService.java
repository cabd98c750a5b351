// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.webcore.packaging;

import java.io.IOException;
import java.util.List;

public abstract class PackageManagementService {
  public abstract List<InstalledPackage> getInstalledPackagesList() throws IOException;
}
