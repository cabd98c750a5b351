// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem;

/** Where an action is shown: a toolbar, a menu, a popup. */
public interface ActionUiKind {
  ActionUiKind TOOLBAR = new ActionUiKind() {
  };
  ActionUiKind NONE = new ActionUiKind() {
  };
}
