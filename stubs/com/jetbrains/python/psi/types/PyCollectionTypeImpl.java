// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.jetbrains.python.psi.PyClass;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * A class type that keeps its own copy of the element types; toInstance keeps them, equality and
 * hashing include them, and the name lists them with null shown as Any.
 */
public class PyCollectionTypeImpl extends PyClassTypeImpl implements PyCollectionType {
  private final List<PyType> elementTypes;

  public PyCollectionTypeImpl(PyClass source, boolean isDefinition, List<? extends PyType> elementTypes) {
    super(source, isDefinition);
    this.elementTypes = new ArrayList<>(elementTypes);
  }

  @Override
  public List<PyType> getElementTypes() { return elementTypes; }

  @Override
  public PyClassType toInstance() { return isDefinition() ? new PyCollectionTypeImpl(getPyClass(), false, elementTypes) : this; }

  @Override
  public String getName() {
    return getPyClass().getName() + "[" + elementTypes.stream().map(t -> t == null ? "Any" : t.getName()).collect(Collectors.joining(", ")) + "]";
  }

  @Override
  public boolean equals(Object o) { return super.equals(o) && ((PyCollectionTypeImpl)o).elementTypes.equals(elementTypes); }

  @Override
  public int hashCode() { return Objects.hash(super.hashCode(), elementTypes); }
}
