package com.intellij.ide.session.cache;

import com.intellij.ide.session.connection.ConnectionConfig;

/** The connection settings of a project licence task: made for the project's id. */
public final class ProjectIdHolder extends ConnectionConfig {
  public ProjectIdHolder(int keyHigh, int keyMid, char keyLow, String projectId) {
    super(keyHigh, keyMid, keyLow, projectId);
  }
}
