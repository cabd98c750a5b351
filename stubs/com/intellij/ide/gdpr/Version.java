// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.gdpr;

/** The version of a user agreement document, major.minor. */
public final class Version {
  private final int major;
  private final int minor;

  public Version(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }

  /** A version that no document has: no agreement was accepted. */
  public boolean isUnknown() {
    return major < 0;
  }

  @Override
  public String toString() {
    return major + "." + minor;
  }
}
