package com.jetbrains.thinclient;

import com.intellij.AbstractBundle;
import com.intellij.ide.settings.session.EventLogger;
import java.util.ResourceBundle;

/** The guest's bundle: only the members the project calls. */
public final class CodeWithMeGuestBundle {
  private static final String BUNDLE = "messages.CodeWithMeGuestBundle";
  private static final CodeWithMeGuestBundle INSTANCE = new CodeWithMeGuestBundle();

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
}
