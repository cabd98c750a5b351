package com.intellij.ide.consent;

/** The project whose licence assets the subscription tips are shown for; its members are reached by number only. */
public interface ProjectContext {
}
