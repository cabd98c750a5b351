package com.intellij.ide.settings.session;

/** The event data EventLogger.createEventData starts before its fields are added. */
public final class EventData {
}
