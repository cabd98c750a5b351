// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class ModuleUtilCore {
  private ModuleUtilCore() { }

  /** The module whose content roots hold the element's file or folder; null for elements outside them. */
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    VirtualFile virtualFile = element instanceof PsiDirectory ? ((PsiDirectory)element).getVirtualFile()
                                                              : file == null ? null : file.getVirtualFile();
    if (virtualFile == null) return null;
    for (Module module : ModuleManager.getInstance(element.getProject()).getModules()) {
      for (VirtualFile root : module.getContentRoots()) {
        if (VfsUtilCore.isAncestor(root, virtualFile, false)) return module;
      }
    }
    return null;
  }
}
