// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.editor;

import com.intellij.openapi.fileEditor.FileEditor;

/** The editor of a diff tab. */
public abstract class DiffEditorViewerFileEditor implements FileEditor {
  public abstract DiffEditorViewer getEditorViewer();
}
