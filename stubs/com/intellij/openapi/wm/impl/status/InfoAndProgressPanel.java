// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl.status;

/** The status bar's progress panel. */
public final class InfoAndProgressPanel {
  /** The client property that marks the content of a balloon the panel only pretends to show. */
  public static final Object FAKE_BALLOON = new Object();

  private InfoAndProgressPanel() { }
}
