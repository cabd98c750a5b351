// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi;

import com.intellij.psi.PsiElement;

/** The Python language version a file is read in; here always Python 3. */
public enum LanguageLevel {
  PYTHON312;

  public static LanguageLevel forElement(PsiElement element) { return PYTHON312; }
}
