// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

import com.intellij.execution.Platform;

/** The operating system family of a target machine. */
public final class TargetPlatform {
  private final Platform platform;

  public TargetPlatform(Platform platform) { this.platform = platform; }

  public Platform getPlatform() { return platform; }

  @Override
  public boolean equals(Object o) { return o instanceof TargetPlatform && ((TargetPlatform)o).platform == platform; }

  @Override
  public int hashCode() { return platform.hashCode(); }
}
