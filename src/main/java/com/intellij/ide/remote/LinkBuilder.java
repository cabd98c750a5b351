package com.intellij.ide.remote;

/** Builds the link of a report page for a context; its members are reached by number only. */
public interface LinkBuilder {
}
