// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.python.psi.resolve.PyResolveUtil;
import com.jetbrains.python.psi.types.PyClassType;
import com.jetbrains.python.psi.types.PyClassTypeImpl;

public final class PyPsiFacade {
  private PyPsiFacade() { }

  public static PyPsiFacade getInstance(Project project) { return new PyPsiFacade(); }

  /** The class of the full dotted name, resolved from the anchor's module, or null. */
  public PyClass createClassByQName(String qualifiedName, PsiElement anchor) {
    for (PsiElement element : PyResolveUtil.resolveDottedName(qualifiedName, anchor)) {
      if (element instanceof PyClass) return (PyClass)element;
    }
    return null;
  }

  public PyClassType createClassType(PyClass pyClass, boolean isDefinition) { return new PyClassTypeImpl(pyClass, isDefinition); }
}
