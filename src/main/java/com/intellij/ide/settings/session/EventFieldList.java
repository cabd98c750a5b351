package com.intellij.ide.settings.session;

/** What EventLogger logs an event for; it is handed in by the caller. */
public interface EventFieldList {
}
