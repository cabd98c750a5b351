// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;

/** Opens the selection of a view in the editor's right split. */
public abstract class OpenInRightSplitActionProvider {
  public static final DataKey<OpenInRightSplitActionProvider> DATA_KEY = DataKey.create("OpenInRightSplitActionProvider");

  public abstract boolean canOpenInRightSplit(AnActionEvent e);

  public abstract boolean openInRightSplit(AnActionEvent e);
}
