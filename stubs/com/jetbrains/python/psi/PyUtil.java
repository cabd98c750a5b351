// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.jetbrains.python.psi;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PyUtil {
  /** No source folder is marked in a project opened here, so the content roots are the source roots. */
  public static Collection<VirtualFile> getSourceRoots(Module module) { return List.of(module.getContentRoots()); }

  /** The object as the class, or null when it is not one. */
  public static <T> T as(Object object, Class<T> type) { return type.isInstance(object) ? type.cast(object) : null; }

  /** Runs the check only when the IDE's verbose checks are switched on (the "idea.python.verbose.checks" property). */
  public static void verboseOnly(Runnable runnable) {
    if (Boolean.getBoolean("idea.python.verbose.checks")) runnable.run();
  }

  /** The elements the reference resolves to (all results rate the same here). */
  public static List<PsiElement> multiResolveTopPriority(PsiPolyVariantReference reference) {
    List<PsiElement> result = new ArrayList<>();
    for (ResolveResult resolveResult : reference.multiResolve(false)) {
      if (resolveResult.getElement() != null) result.add(resolveResult.getElement());
    }
    return result;
  }

  public static List<PsiElement> multiResolveTopPriority(PsiElement element, PyResolveContext context) {
    return element instanceof PyReferenceExpression
           ? multiResolveTopPriority(((PyReferenceExpression)element).getReference(context)) : List.of();
  }

  /** The class of a constructor (__init__ or __new__), else null. */
  public static PyClass turnConstructorIntoClass(PyFunction function) {
    return "__init__".equals(function.getName()) || "__new__".equals(function.getName()) ? function.getContainingClass() : null;
  }
}
