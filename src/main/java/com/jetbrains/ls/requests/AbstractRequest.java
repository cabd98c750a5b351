package com.jetbrains.ls.requests;

/**
 * A request to the licence server; it names the build of the IDE that sends it.
 */
public abstract class AbstractRequest {
  private String buildNumber;

  public void setBuildNumber(String buildNumber) {
    this.buildNumber = buildNumber;
  }
}
