// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.refactoring.rename.inplace;

/** An in-place rename in the editor. */
public class InplaceRefactoring {
  private static volatile boolean showBalloonInHeadlessMode;

  /** Whether a headless IDE still shows the rename's balloon (a remote client shows it). */
  public static void setShowBalloonInHeadlessMode(boolean show) {
    showBalloonInHeadlessMode = show;
  }
}
