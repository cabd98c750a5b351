// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

/** A component that performs an action when pressed, painted by its pressed, hovered or focused state. */
public interface ActionButtonComponent {
  int getPopState();
}
