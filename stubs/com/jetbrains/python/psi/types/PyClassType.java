// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.jetbrains.python.psi.PyClass;

/** The type of instances of a class (or of the class object itself). */
public interface PyClassType extends PyClassLikeType {
  PyClass getPyClass();

  boolean isDefinition();

  /** The type of the class's instances. */
  PyClassType toInstance();

  @Override
  default String getClassQName() { return getPyClass().getQualifiedName(); }
}
