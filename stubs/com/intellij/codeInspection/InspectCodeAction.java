// Stand-in of the host IDE (the IDE itself cannot be had here): "Inspect Code" over the project. Runs every
// registered localInspection on every file of the project folder and prints "[inspection] file:line: message";
// the launcher registers it as "InspectCode".
package com.intellij.codeInspection;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the project's base folder, skipping dot-named folders, runs each registered local
 * inspection over every element of each file and prints each problem with its 1-based line, where
 * the IDE's action asks for a scope and lists results in a tool window.
 */
public class InspectCodeAction extends AnAction {
  private static final ExtensionPointName<LocalInspectionTool> INSPECTIONS = new ExtensionPointName<>("com.intellij.localInspection");

  public InspectCodeAction() { super("Inspect Code"); }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile root = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
    List<PsiFile> files = new ArrayList<>();
    VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
      @Override
      public boolean visitFile(VirtualFile file) {
        if (file.isDirectory()) return !file.getName().startsWith(".");
        PsiFile psi = PsiManager.getInstance(project).findFile(file);
        if (psi != null) files.add(psi);
        return true;
      }
    });
    for (PsiFile file : files) {
      for (ProblemsHolder.Problem problem : inspect(file)) {
        int line = file.getText().substring(0, problem.element().getTextOffset()).split("\n", -1).length;
        System.out.println("[inspection] " + file.getName() + ":" + line + ": " + problem.description());
      }
    }
  }

  /** The problems every registered inspection finds in the file. */
  public static List<ProblemsHolder.Problem> inspect(PsiFile file) {
    List<ProblemsHolder.Problem> result = new ArrayList<>();
    for (LocalInspectionTool tool : INSPECTIONS.getExtensionList()) {
      ProblemsHolder holder = new ProblemsHolder(file);
      walk(file, tool.buildVisitor(holder, false, new LocalInspectionToolSession(file)));
      result.addAll(holder.getResults());
    }
    return result;
  }

  private static void walk(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    element.acceptChildren(new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement child) { walk(child, visitor); }
    });
  }
}
