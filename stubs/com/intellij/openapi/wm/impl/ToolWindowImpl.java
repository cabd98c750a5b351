// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.wm.ToolWindow;

/** The host's tool window; here it knows whether it is the active one, and its tabs. */
public class ToolWindowImpl implements ToolWindow {
  private final String id;
  private volatile boolean active;
  private final com.intellij.ui.content.ContentManager contentManager = new com.intellij.ui.content.ContentManager();

  private final javax.swing.JComponent component = new javax.swing.JPanel();
  private volatile boolean visible;

  /** The window's panel stands in its decorator. */
  public ToolWindowImpl(String id) {
    this.id = id;
    new com.intellij.toolWindow.InternalDecoratorImpl().add(component);
  }

  public String getId() { return id; }

  @Override
  public void activate(Runnable runnable, boolean autoFocusContents, boolean forced) {
    active = true;
    visible = true;
    if (runnable != null) runnable.run();
  }

  public boolean isActive() { return active; }

  public boolean isVisible() { return visible; }

  @Override
  public void show(Runnable runnable) {
    visible = true;
    if (runnable != null) runnable.run();
  }

  public com.intellij.ui.content.ContentManager getContentManager() { return contentManager; }

  public com.intellij.ui.content.ContentManager getContentManagerIfCreated() { return contentManager; }

  /** The panel that holds the tool window's tabs. */
  public javax.swing.JComponent getComponent() { return component; }
}
