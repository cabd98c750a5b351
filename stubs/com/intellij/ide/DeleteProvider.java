// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

/** What the host's clipboard and delete actions hand the selection to; the stand-in host calls none of its members. */
public interface DeleteProvider {
}
