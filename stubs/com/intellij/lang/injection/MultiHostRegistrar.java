// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/** Receives an injection: a language and the places of the host whose text makes up the injected file. */
public interface MultiHostRegistrar {
  MultiHostRegistrar startInjecting(Language language);

  MultiHostRegistrar addPlace(String prefix, String suffix, PsiElement host, TextRange rangeInsideHost);

  void doneInjecting();
}
