// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
  public static final Shortcut[] EMPTY_ARRAY = new Shortcut[0];
}
