// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

/** The type of a class's instances, or of the class object itself (a definition). */
public interface PyClassLikeType extends PyType {
  boolean isDefinition();

  String getClassQName();
}
