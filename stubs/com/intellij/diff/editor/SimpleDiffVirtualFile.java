// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.editor;

import com.intellij.diff.requests.DiffRequest;

/** The file of a diff view of one request. */
public class SimpleDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffRequest request;

  public SimpleDiffVirtualFile(DiffRequest request) {
    super("Diff");
    this.request = request;
  }

  public DiffRequest getRequest() {
    return request;
  }
}
