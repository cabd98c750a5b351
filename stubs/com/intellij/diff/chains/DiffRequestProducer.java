// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.chains;

/** Makes the request of one diff when it is shown. */
public interface DiffRequestProducer {
}
