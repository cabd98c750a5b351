package com.jetbrains.thinclient;

import com.intellij.AbstractBundle;
import com.intellij.ide.settings.session.EventLogger;
import java.util.ResourceBundle;

/** The guest's bundle: only the members the project calls. */
public final class CodeWithMeGuestBundle {
  private static final String BUNDLE = "messages.CodeWithMeGuestBundle";
  private static final CodeWithMeGuestBundle INSTANCE = new CodeWithMeGuestBundle();
  private static volatile String[] guardTokens = new String[2];
  private static String marker;

  public static CodeWithMeGuestBundle getInstance() {
    return INSTANCE;
  }

  /** The key of the session being logged, as EventLogger holds it. */
  public static String getCurrentKey() {
    return EventLogger.getCurrentKey();
  }

  /** The text of key in messages.CodeWithMeGuestBundle, its placeholders filled from params in order. */
  public static String message(String key, Object... params) {
    return AbstractBundle.message(ResourceBundle.getBundle(BUNDLE), key, params);
  }

  /** The guard tokens that the frontend's save listener reads and sets. */
  public static String[] getGuardTokens() {
    return guardTokens;
  }

  public static void setGuardTokens(String[] tokens) {
    guardTokens = tokens;
  }

  /** The flow flag that the certificate chain verifier reads. */
  public static String getMarker() {
    return marker;
  }
}
