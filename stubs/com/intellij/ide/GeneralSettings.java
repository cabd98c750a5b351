// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

/** The IDE's general settings. */
@Service
public final class GeneralSettings {
  private volatile boolean syncOnFrameActivation = true;

  public static GeneralSettings getInstance() {
    return ApplicationManager.getApplication().getService(GeneralSettings.class);
  }

  public boolean isSyncOnFrameActivation() {
    return syncOnFrameActivation;
  }

  public void setSyncOnFrameActivation(boolean value) {
    syncOnFrameActivation = value;
  }
}
