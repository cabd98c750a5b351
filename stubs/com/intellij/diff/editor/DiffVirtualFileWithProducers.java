// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.editor;

import com.intellij.diff.chains.DiffRequestProducer;

import java.util.List;

/** The file of a diff view that makes its diffs on demand. */
public abstract class DiffVirtualFileWithProducers extends DiffViewerVirtualFile {
  protected DiffVirtualFileWithProducers(String name) {
    super(name);
  }

  /** The producers of the file's diffs, or null when it has none now. */
  public abstract List<? extends DiffRequestProducer> collectDiffProducers(boolean selectedOnly);
}
