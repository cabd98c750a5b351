// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;
import javax.swing.JComponent;

/** A tool window: it knows whether it is the active one, and its tabs. */
public interface ToolWindow {
  String getId();

  default void activate(Runnable runnable) { activate(runnable, true, true); }

  void activate(Runnable runnable, boolean autoFocusContents, boolean forced);

  boolean isActive();

  boolean isVisible();

  default void show() { show(null); }

  void show(Runnable runnable);

  /** Whether the tool window has a button on the frame's stripe. */
  default boolean isShowStripeButton() { return true; }

  ContentManager getContentManager();

  ContentManager getContentManagerIfCreated();

  /** The panel that holds the tool window's tabs. */
  JComponent getComponent();
}
