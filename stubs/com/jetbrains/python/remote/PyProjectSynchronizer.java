// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.remote;

/** Copies a new project to a remote interpreter's machine; there is none here. */
public interface PyProjectSynchronizer {
}
