// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.UserDataHolder;

public interface Project extends ComponentManager, UserDataHolder {
  String getName();

  String getBasePath();

  boolean isOpen();

  boolean isDefault();

  /** Whether the project has finished opening: here, while it is open. */
  default boolean isInitialized() { return isOpen(); }
}
