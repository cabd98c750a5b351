// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  VirtualFile getVirtualFile();

  String getName();

  /** The innermost element whose range holds the offset, or null. */
  PsiElement findElementAt(int offset);
}
