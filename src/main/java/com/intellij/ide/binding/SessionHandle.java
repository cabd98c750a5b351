package com.intellij.ide.binding;

/** The session the logger's events belong to, opened by {@link RemoteFusLogger#openSession}; reached by number only. */
final class SessionHandle {
  private final RemoteFusLogger logger;

  SessionHandle(RemoteFusLogger logger, long key) {
    this.logger = logger;
  }
}
