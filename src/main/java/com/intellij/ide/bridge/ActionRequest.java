package com.intellij.ide.bridge;

/** A banner request: its text, whether the user may close it, and its actions. */
public final class ActionRequest {
  private final String text;
  private final boolean closable;
  private final ActionRunnable[] actionRunnables;

  public ActionRequest(String text, boolean closable, ActionRunnable[] actionRunnables) {
    this.text = text;
    this.closable = closable;
    this.actionRunnables = actionRunnables;
  }

  public String getText() {
    return text;
  }

  public boolean isClosable() {
    return closable;
  }

  public ActionRunnable[] getActionRunnables() {
    return actionRunnables;
  }
}
