// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.types;

import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyPsiFacade;
import java.util.Objects;

public class PyClassTypeImpl implements PyClassType {
  private final PyClass pyClass;
  private final boolean isDefinition;

  public PyClassTypeImpl(PyClass pyClass, boolean isDefinition) {
    this.pyClass = pyClass;
    this.isDefinition = isDefinition;
  }

  /** The type of the class of the full dotted name, resolved from the anchor's module, or null. */
  public static PyClassTypeImpl createTypeByQName(PsiElement anchor, String qualifiedName, boolean isDefinition) {
    PyClass pyClass = PyPsiFacade.getInstance(anchor.getProject()).createClassByQName(qualifiedName, anchor);
    return pyClass == null ? null : new PyClassTypeImpl(pyClass, isDefinition);
  }

  @Override
  public PyClass getPyClass() { return pyClass; }

  @Override
  public boolean isDefinition() { return isDefinition; }

  @Override
  public PyClassType toInstance() { return isDefinition ? new PyClassTypeImpl(pyClass, false) : this; }

  /** "User" for instances, "type[User]" for the class itself. */
  @Override
  public String getName() { return isDefinition ? "type[" + pyClass.getName() + "]" : pyClass.getName(); }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((PyClassTypeImpl)o).pyClass == pyClass && ((PyClassTypeImpl)o).isDefinition == isDefinition;
  }

  @Override
  public int hashCode() { return Objects.hash(pyClass, isDefinition); }

  @Override
  public String toString() { return getName(); }
}
