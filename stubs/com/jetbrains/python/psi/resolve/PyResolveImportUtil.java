// Stand-in of the host IDE API (the IDE's Python support cannot be had here): only the members the project calls.
package com.jetbrains.python.psi.resolve;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.QualifiedName;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyUtil;

import java.util.ArrayList;
import java.util.List;

/** Resolves dotted module names to the packages (folders) and modules (.py files, else .pyi stubs) under the module's source roots. */
public final class PyResolveImportUtil {
  private PyResolveImportUtil() { }

  public static PyQualifiedNameResolveContext fromModule(Module module) { return new PyQualifiedNameResolveContext(module); }

  /** The folders and files named by the dotted name, one per source root that has it. */
  public static List<PsiElement> resolveQualifiedName(QualifiedName name, PyQualifiedNameResolveContext context) {
    List<PsiElement> result = new ArrayList<>();
    Module module = context.getModule();
    for (VirtualFile root : PyUtil.getSourceRoots(module)) {
      VirtualFile current = root;
      List<String> components = name.getComponents();
      for (int i = 0; i < components.size() && current != null; i++) {
        String component = components.get(i);
        VirtualFile folder = current.findChild(component);
        if (folder != null && folder.isDirectory()) {
          current = folder;
        }
        else {
          VirtualFile moduleFile = i == components.size() - 1 ? current.findChild(component + ".py") : null;
          current = moduleFile != null || i < components.size() - 1 ? moduleFile : current.findChild(component + ".pyi");
        }
      }
      if (current == null || current.equals(root)) continue;
      if (current.isDirectory()) {
        result.add(new PsiDirectory(module.getProject(), current));
      }
      else {
        PsiFile file = PsiManager.getInstance(module.getProject()).findFile(current);
        if (file != null) result.add(file);
      }
    }
    return result;
  }

  /** The class, function or variable named by the last component, defined at the top level of the module the rest names. */
  public static PsiElement resolveTopLevelMember(QualifiedName name, PyQualifiedNameResolveContext context) {
    if (name.getComponentCount() < 2) return null;
    for (PsiElement element : resolveQualifiedName(name.removeLastComponent(), context)) {
      PyFile file = element instanceof PyFile ? (PyFile)element
                                              : element instanceof PsiDirectory ? PyUtil.as(((PsiDirectory)element).findFile("__init__.py"), PyFile.class) : null;
      PsiElement member = file == null ? null : file.findTopLevelMember(name.getLastComponent());
      if (member != null) return member;
    }
    return null;
  }
}
