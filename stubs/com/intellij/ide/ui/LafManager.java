// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.ui;

import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

/** Holds the theme the IDE shows. */
@Service
public final class LafManager {
  private volatile UIThemeLookAndFeelInfo currentLookAndFeel;

  public static LafManager getInstance() {
    return ApplicationManager.getApplication().getService(LafManager.class);
  }

  public UIThemeLookAndFeelInfo getCurrentUIThemeLookAndFeel() {
    return currentLookAndFeel;
  }

  public void setCurrentLookAndFeel(UIThemeLookAndFeelInfo lookAndFeel) {
    currentLookAndFeel = lookAndFeel;
  }
}
