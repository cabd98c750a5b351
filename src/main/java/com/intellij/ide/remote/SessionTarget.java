package com.intellij.ide.remote;

/** One target of a licence session that a report can be submitted to: an account connector or a project handler. */
public interface SessionTarget {
}
