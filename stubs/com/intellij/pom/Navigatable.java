// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.pom;

/** Something the IDE can show the user, such as a place in a file. */
public interface Navigatable {
}
