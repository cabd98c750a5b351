// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remote;

/** How an SSH connection authenticates. */
public enum AuthType {
  PASSWORD, KEY_PAIR, OPEN_SSH
}
