// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.List;

/** Collects the problems an inspection finds in a file, each as its element and message. */
public class ProblemsHolder {
  public record Problem(PsiElement element, String description) { }

  private final PsiFile file;
  private final List<Problem> results = new ArrayList<>();

  public ProblemsHolder(PsiFile file) { this.file = file; }

  public PsiFile getFile() { return file; }

  public void registerProblem(PsiElement element, String descriptionTemplate) { results.add(new Problem(element, descriptionTemplate)); }

  public List<Problem> getResults() { return results; }
}
