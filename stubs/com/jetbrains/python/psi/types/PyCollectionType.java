// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import java.util.List;

/** A class type with the types of its elements, such as list[User]. */
public interface PyCollectionType extends PyClassType {
  List<PyType> getElementTypes();
}
