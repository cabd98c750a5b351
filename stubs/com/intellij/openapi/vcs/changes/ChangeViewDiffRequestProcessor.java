// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.editor.DiffEditorViewer;

/** A diff view that steps through the changes of a change list; one of them is shown. */
public abstract class ChangeViewDiffRequestProcessor implements DiffEditorViewer {
  public abstract Iterable<?> iterateAllChanges();

  public abstract Object getCurrentChange();

  /** The viewer of the shown change, or null while none is shown. */
  public abstract FrameDiffTool.DiffViewer getActiveViewer();
}
