// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.chains;

/** The diffs one diff view steps through. */
public interface DiffRequestChain {
}
