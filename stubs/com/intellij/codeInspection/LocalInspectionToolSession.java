// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

/** One run of the inspections over a file. */
public class LocalInspectionToolSession {
  private final PsiFile file;

  public LocalInspectionToolSession(PsiFile file) { this.file = file; }

  public PsiFile getFile() { return file; }
}
