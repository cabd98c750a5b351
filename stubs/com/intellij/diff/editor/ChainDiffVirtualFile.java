// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.editor;

import com.intellij.diff.chains.DiffRequestChain;

/** The file of a diff view of a chain of diffs. */
public class ChainDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffRequestChain chain;

  public ChainDiffVirtualFile(DiffRequestChain chain, String name) {
    super(name);
    this.chain = chain;
  }

  public DiffRequestChain getChain() {
    return chain;
  }
}
