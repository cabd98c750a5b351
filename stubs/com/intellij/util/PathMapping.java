// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** A local folder and the remote folder it stands at. */
public record PathMapping(String localRoot, String remoteRoot) {
}
