// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.gdpr.localConsents;

/** The consents kept on this machine. */
public final class LocalConsentOptions {
  public static final LocalConsentOptions INSTANCE = new LocalConsentOptions();

  private volatile boolean traceDataCollectionNonComPermission;

  private LocalConsentOptions() {
  }

  public void setTraceDataCollectionNonComPermission(boolean permitted) {
    traceDataCollectionNonComPermission = permitted;
  }
}
