// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diagnostic;

import com.intellij.openapi.application.ApplicationManager;

/** Start-up stages of the host; here each is reached once an application is current. */
public enum LoadingState {
  COMPONENTS_REGISTERED, APP_READY;

  public boolean isOccurred() {
    return ApplicationManager.getApplication() != null;
  }
}
