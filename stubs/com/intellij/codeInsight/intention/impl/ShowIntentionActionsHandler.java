// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** Runs the intention the user chose from the menu. */
public final class ShowIntentionActionsHandler {
  private ShowIntentionActionsHandler() { }

  /** Applies the intention to the file in the editor; false when there is no file to apply it to. */
  public static boolean chooseActionAndInvoke(PsiFile file, Editor editor, IntentionAction action, String text) {
    if (file == null) return false;
    action.invoke(file.getProject(), editor, file);
    return true;
  }
}
