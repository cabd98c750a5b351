// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide.actions;

import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;

/** Switches the IDE's theme; this process shows no windows to repaint. */
public final class QuickChangeLookAndFeel {
  private QuickChangeLookAndFeel() {
  }

  public static void switchLafAndUpdateUI(LafManager lafManager, UIThemeLookAndFeelInfo lookAndFeel, boolean async, boolean force, boolean lockEditorScheme) {
    lafManager.setCurrentLookAndFeel(lookAndFeel);
  }
}
