// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import java.util.List;

/** Puts a language into parts of other elements, such as a regular expression into a string. */
public interface MultiHostInjector {
  void getLanguagesToInject(MultiHostRegistrar registrar, PsiElement context);

  List<? extends Class<? extends PsiElement>> elementsToInjectIn();
}
