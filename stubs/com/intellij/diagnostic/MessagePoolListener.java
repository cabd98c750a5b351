// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

/** Told when the IDE's pool of error messages gets a new entry. */
public interface MessagePoolListener {
  void newEntryAdded();
}
