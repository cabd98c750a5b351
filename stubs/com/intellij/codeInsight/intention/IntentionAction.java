// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** A fix or intention the user picks from the editor's Alt+Enter menu. */
public interface IntentionAction {
  String getText();

  /** Applies the intention to the file in the editor. */
  void invoke(Project project, Editor editor, PsiFile file);

  /** What applying the intention would change, for the menu's preview; none unless the intention tells. */
  default IntentionPreviewInfo generatePreview(Project project, Editor editor, PsiFile file) {
    return IntentionPreviewInfo.EMPTY;
  }
}
