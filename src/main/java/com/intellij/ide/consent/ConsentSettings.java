package com.intellij.ide.consent;

/** The application's stored consent settings; its members are reached by number only. */
public final class ConsentSettings {
  private static final ConsentSettings INSTANCE = new ConsentSettings();

  private ConsentSettings() {
  }

  public static ConsentSettings getInstance() {
    return INSTANCE;
  }
}
