// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui;

/** A control put in a popup's caption (its command button); the project calls none of its members. */
public interface ActiveComponent {
}
