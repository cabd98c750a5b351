/*
 * Holds the six values a logged session was opened with, fixed once built; the fields and
 * constructor are package-private, so only code of this package makes or reads one.
 */
package com.intellij.ide.settings.session;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** One logged session: what EventLogger.logSession was given when it opened it. */
public final class EventSession {
    final long key;
    final EventLogger logger;
    final ChannelFactory channelFactory;
    final EventContext eventContext;
    final String label;
    final FusInputEvent fusInputEvent;

    /**
     * Stores each argument as given with no checks, so any reference here may be null.
     */
    EventSession(long key, EventLogger logger, ChannelFactory channelFactory, EventContext eventContext, String label,
                 FusInputEvent fusInputEvent) {
        this.key = key;
        this.logger = logger;
        this.channelFactory = channelFactory;
        this.eventContext = eventContext;
        this.label = label;
        this.fusInputEvent = fusInputEvent;
    }
}
