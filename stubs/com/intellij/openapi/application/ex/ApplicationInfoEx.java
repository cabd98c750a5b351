// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

/** The host's product information with its extended members; the stand-in product has no subscription form. */
public abstract class ApplicationInfoEx extends ApplicationInfo {
  public abstract java.util.Calendar getMajorReleaseBuildDate();

  /** The stand-in is no early-access build. */
  public boolean isEAP() {
    return false;
  }

  public String getSubscriptionFormId() {
    return null;
  }

  public boolean areSubscriptionTipsAvailable() {
    return false;
  }
}
