// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.editor.DiffViewerVirtualFile;

/** The file of a diff preview tab. */
public class PreviewDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffPreviewProvider provider;

  public PreviewDiffVirtualFile(DiffPreviewProvider provider) {
    super("Diff Preview");
    this.provider = provider;
  }

  public DiffPreviewProvider getProvider() {
    return provider;
  }
}
