// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project;

/** Marks what may run while indexes are being built. */
public interface DumbAware {
}
