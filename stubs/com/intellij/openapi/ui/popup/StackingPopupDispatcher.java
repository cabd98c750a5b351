// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

import java.util.ArrayList;
import java.util.List;

/** The stack of the popups that are open, topmost last. */
public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher INSTANCE = new StackingPopupDispatcher();
  private final List<JBPopup> popups = new ArrayList<>();

  public static StackingPopupDispatcher getInstance() { return INSTANCE; }

  public synchronized void onPopupShown(JBPopup popup) { popups.add(popup); }

  public synchronized void onPopupHidden(JBPopup popup) { popups.remove(popup); }
}
