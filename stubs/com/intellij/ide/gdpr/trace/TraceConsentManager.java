// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.gdpr.trace;

/** The host's trace-data consent: the stand-in runs no trace-data collection, so it collects no such consent. */
public final class TraceConsentManager {
  private static final TraceConsentManager INSTANCE = new TraceConsentManager();

  private TraceConsentManager() {
  }

  public static TraceConsentManager getInstance() {
    return INSTANCE;
  }

  public boolean canCollectTraceConsent() {
    return false;
  }
}
