package com.intellij.ide.bridge;

/** The collaboration session that a consent dialog asks about; its members are reached by number only. */
public interface CollabSession {
}
