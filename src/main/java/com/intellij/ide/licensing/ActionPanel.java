package com.intellij.ide.licensing;

/** The base of a licence sync session: the owner that made it and its title. */
abstract class ActionPanel {
  private final StringPool owner;
  private final String title;

  ActionPanel(StringPool owner, String title) {
    this.owner = owner;
    this.title = title;
  }

  /** Refreshes the session's licence state on the application's executor. */
  public abstract void scheduleUpdate(long key, boolean reset);
}
