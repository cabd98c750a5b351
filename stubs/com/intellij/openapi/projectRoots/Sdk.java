// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.projectRoots;

/** An interpreter or JDK: a name and the path of its home (for Python, the interpreter executable). */
public interface Sdk {
  String getName();

  String getHomePath();
}
