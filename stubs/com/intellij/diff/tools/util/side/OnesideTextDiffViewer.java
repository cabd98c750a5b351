// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.FrameDiffTool;
import com.intellij.openapi.editor.ex.EditorEx;

/** A diff viewer with one text editor. */
public abstract class OnesideTextDiffViewer implements FrameDiffTool.DiffViewer {
  public abstract EditorEx getEditor();
}
