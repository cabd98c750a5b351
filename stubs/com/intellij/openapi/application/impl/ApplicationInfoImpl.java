// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application.impl;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Stand-in for the host's application info: only the build time, which is the time the stand-in's own classes were
 * built (the last change of the folder or jar they are loaded from).
 */
public final class ApplicationInfoImpl extends com.intellij.openapi.application.ex.ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  private ApplicationInfoImpl() {
  }

  public static ApplicationInfoImpl getShadowInstance() {
    return INSTANCE;
  }

  /** The host's version name; the stand-in has no product name of its own. */
  public String getVersionName() {
    return "IDE";
  }

  /** The host's full product name: the stand-in has no product name of its own, so its version name. */
  public String getFullApplicationName() {
    return getVersionName();
  }

  @Override
  public java.util.Calendar getMajorReleaseBuildDate() {
    return java.util.GregorianCalendar.from(getBuildTime());
  }

  public ZonedDateTime getBuildTime() {
    long built;
    try {
      built = new File(ApplicationInfoImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).lastModified();
    }
    catch (Exception e) {
      built = 0L;
    }
    return ZonedDateTime.ofInstant(Instant.ofEpochMilli(built), ZoneId.systemDefault());
  }
}
