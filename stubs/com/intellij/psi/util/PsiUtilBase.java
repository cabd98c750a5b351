// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public final class PsiUtilBase {
  private PsiUtilBase() { }

  /** The file shown in the editor, or null when its document was read from no file. */
  public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }
}
