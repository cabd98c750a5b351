package com.intellij.ide.bridge;

import com.intellij.ide.consent.ActionContext;

/** What a banner action does, told where it was started from. */
public interface ActionHandler {
  void execute(ActionContext context);
}
