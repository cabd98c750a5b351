package com.jetbrains.thinclient;

import com.intellij.ide.settings.session.EventLogger;

/** The guest's bundle: only the members the project calls. */
public final class CodeWithMeGuestBundle {
  /** The key of the session being logged, as EventLogger holds it. */
  public static String getCurrentKey() {
    return EventLogger.getCurrentKey();
  }
}
