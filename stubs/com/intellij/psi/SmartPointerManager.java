// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class SmartPointerManager {
  private static final SmartPointerManager INSTANCE = new SmartPointerManager();

  public static SmartPointerManager getInstance(Project project) { return INSTANCE; }

  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    return INSTANCE.createSmartPsiElementPointer(element);
  }

  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    return () -> element.isValid() ? element : null;
  }
}
