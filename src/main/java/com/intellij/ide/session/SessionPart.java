package com.intellij.ide.session;

/** A part of a session component that a finished licence task releases; its members are reached only by number. */
public interface SessionPart {
}
