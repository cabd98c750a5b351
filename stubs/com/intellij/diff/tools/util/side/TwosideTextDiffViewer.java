// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.util.Side;
import com.intellij.openapi.editor.ex.EditorEx;

/** A diff viewer with a text editor on each side; one side holds the focus. */
public abstract class TwosideTextDiffViewer implements FrameDiffTool.DiffViewer {
  public abstract Side getCurrentSide();

  public abstract EditorEx getCurrentEditor();
}
