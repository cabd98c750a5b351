// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ShortcutSet;
import java.util.List;

/** A line of the intentions menu: the intention, the options under it and where in the text it applies. */
public class IntentionActionWithTextCaching {
  private final IntentionAction action;
  private final List<IntentionAction> optionActions;
  private final int fixOffset;

  public IntentionActionWithTextCaching(IntentionAction action, List<IntentionAction> optionActions, int fixOffset) {
    this.action = action;
    this.optionActions = optionActions;
    this.fixOffset = fixOffset;
  }

  public IntentionAction getAction() { return action; }

  public List<IntentionAction> getOptionActions() { return optionActions; }

  /** The offset the fix applies at, or -1 for the caret's. */
  public int getFixOffset() { return fixOffset; }

  /** The shortcuts of an intention that is also an action, else null. */
  public static ShortcutSet getShortcutSet(IntentionAction action) {
    return action instanceof AnAction anAction ? anAction.getShortcutSet() : null;
  }
}
