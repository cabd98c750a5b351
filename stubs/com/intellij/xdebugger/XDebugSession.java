// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;

/** A running debug session of a project. */
public interface XDebugSession {
  Project getProject();
}
