// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

/** How dense the IDE lays out its components. */
public enum UIDensity {
  DEFAULT,
  COMPACT
}
