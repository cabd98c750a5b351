package com.intellij.ide.settings.session;

/** The state EventLogger.initializeState keeps for its logger. */
public final class SessionState {
    final EventLogger logger;
    final long key;

    SessionState(EventLogger logger, long key) {
        this.logger = logger;
        this.key = key;
    }
}
