// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;

/** A folder of the project as an element; its files are found through PsiManager. */
public class PsiDirectory implements PsiElement {
  private final Project project;
  private final VirtualFile virtualFile;

  public PsiDirectory(Project project, VirtualFile virtualFile) {
    this.project = project;
    this.virtualFile = virtualFile;
  }

  public VirtualFile getVirtualFile() { return virtualFile; }

  public String getName() { return virtualFile.getName(); }

  public PsiFile findFile(String name) {
    VirtualFile child = virtualFile.findChild(name);
    return child == null || child.isDirectory() ? null : PsiManager.getInstance(project).findFile(child);
  }

  @Override
  public Project getProject() { return project; }

  @Override
  public PsiElement getParent() { return virtualFile.getParent() == null ? null : new PsiDirectory(project, virtualFile.getParent()); }

  @Override
  public PsiFile getContainingFile() { return null; }

  @Override
  public TextRange getTextRange() { return new TextRange(0, 0); }

  @Override
  public boolean equals(Object o) { return o instanceof PsiDirectory && ((PsiDirectory)o).virtualFile.equals(virtualFile); }

  @Override
  public int hashCode() { return virtualFile.hashCode(); }
}
