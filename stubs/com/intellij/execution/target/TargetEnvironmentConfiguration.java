// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target;

/** A saved target (a remote machine, a container) that runs can be sent to. */
public abstract class TargetEnvironmentConfiguration {
  private String displayName = "";

  public String getDisplayName() { return displayName; }

  public void setDisplayName(String displayName) { this.displayName = displayName; }
}
