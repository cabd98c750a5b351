// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application;

/** The names of the host product; the stand-in has no product name of its own. */
public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  private ApplicationNamesInfo() { }

  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  public String getLowercaseProductName() {
    return "ide";
  }
}
