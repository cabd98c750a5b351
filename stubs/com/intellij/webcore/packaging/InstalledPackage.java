// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.webcore.packaging;

public class InstalledPackage {
  private final String name;
  private final String version;

  public InstalledPackage(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public String getName() { return name; }

  public String getVersion() { return version; }

  @Override
  public String toString() { return name + " " + version; }
}
