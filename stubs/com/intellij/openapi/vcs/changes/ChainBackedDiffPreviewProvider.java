// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.chains.DiffRequestChain;

/** A diff preview whose diffs form a chain. */
public interface ChainBackedDiffPreviewProvider extends DiffPreviewProvider {
  DiffRequestChain createDiffRequestChain();
}
