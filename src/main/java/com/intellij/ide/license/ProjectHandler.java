package com.intellij.ide.license;

import com.intellij.ide.remote.SessionTarget;

/** A session target that handles a project's licence and gives its link; its members are reached by number only. */
public interface ProjectHandler extends SessionTarget {
}
