// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's user agreement documents: the stand-in has none accepted, and keeps the texts it is given in memory. */
public final class EndUserAgreement {
  private static final Map<String, String> contents = new ConcurrentHashMap<>();

  private EndUserAgreement() {
  }

  public static Version getAcceptedVersion(String documentId) {
    return new Version(-1, -1);
  }

  public static void updateContent(String documentId, String html) {
    contents.put(documentId, html);
  }
}
