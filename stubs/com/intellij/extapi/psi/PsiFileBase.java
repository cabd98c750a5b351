// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A file of some language built from its text; an injected file's context is the element it lives in. */
public abstract class PsiFileBase implements PsiFile {
  private final Project project;
  private final Language language;
  private final String text;
  private final PsiElement context;

  protected PsiFileBase(Project project, Language language, String text, PsiElement context) {
    this.project = project;
    this.language = language;
    this.text = text;
    this.context = context;
  }

  public Language getLanguage() { return language; }

  /** The element this file is injected into, or null. */
  public PsiElement getContext() { return context; }

  @Override
  public Project getProject() { return project; }

  @Override
  public PsiElement getParent() { return null; }

  @Override
  public PsiFile getContainingFile() { return this; }

  @Override
  public TextRange getTextRange() { return new TextRange(0, text.length()); }

  @Override
  public String getText() { return text; }

  @Override
  public VirtualFile getVirtualFile() { return null; }

  @Override
  public String getName() { return "injected." + language.getID(); }

  @Override
  public PsiElement findElementAt(int offset) { return null; }
}
