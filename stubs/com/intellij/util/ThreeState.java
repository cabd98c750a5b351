// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.util;

/** A yes or no answer that may also be left open. */
public enum ThreeState {
  YES, NO, UNSURE
}
