// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.packaging;

/** An installed distribution: its name and version. */
public class PyPackage {
  private final String name;
  private final String version;

  public PyPackage(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public String getName() { return name; }

  public String getVersion() { return version; }

  @Override
  public String toString() { return name + "==" + version; }
}
