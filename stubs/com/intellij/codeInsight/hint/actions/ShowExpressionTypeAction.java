// Stand-in of the host IDE (the IDE itself cannot be had here): "Type Info" (the type of an expression at the
// caret), here for every assigned name of the selected Python file, or of every Python file of the project
// folder; prints "[type] file:line Class.name: type". The launcher registers it as "ExpressionTypeInfo".
package com.intellij.codeInsight.hint.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.TypeEvalContext;

public class ShowExpressionTypeAction extends AnAction {
  public ShowExpressionTypeAction() { super("Type Info"); }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile selected = e.getData(CommonDataKeys.VIRTUAL_FILE);
    VirtualFile root = selected != null ? selected : LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
    VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
      @Override
      public boolean visitFile(VirtualFile file) {
        if (file.isDirectory()) return !file.getName().startsWith(".");
        PsiFile psi = PsiManager.getInstance(project).findFile(file);
        if (psi instanceof PyFile) print((PyFile)psi);
        return true;
      }
    });
  }

  private static void print(PyFile file) {
    TypeEvalContext context = TypeEvalContext.codeAnalysis(file.getProject(), file);
    file.acceptChildren(new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof PyTargetExpression target) {
          PyType type = context.getType(target);
          String owner = target.getContainingClass() == null ? "" : target.getContainingClass().getName() + ".";
          int line = file.getText().substring(0, target.getTextOffset()).split("\n", -1).length;
          System.out.println("[type] " + file.getName() + ":" + line + " " + owner + target.getName() + ": " + (type == null ? "unknown" : type.getName()));
        }
        element.acceptChildren(this);
      }
    });
  }
}
