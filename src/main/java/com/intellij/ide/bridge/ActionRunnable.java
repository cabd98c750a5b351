package com.intellij.ide.bridge;

/** An action of a banner request: its name and what it does. */
public final class ActionRunnable {
  private final String name;
  private final ActionHandler handler;

  public ActionRunnable(String name, ActionHandler handler) {
    this.name = name;
    this.handler = handler;
  }

  public String getName() {
    return name;
  }

  public ActionHandler getHandler() {
    return handler;
  }
}
