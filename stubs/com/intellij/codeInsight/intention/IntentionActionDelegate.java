// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention;

/** An intention that wraps another one. */
public interface IntentionActionDelegate {
  IntentionAction getDelegate();

  /** The innermost intention that the wrappers around [action] stand for. */
  static IntentionAction unwrap(IntentionAction action) {
    while (action instanceof IntentionActionDelegate delegate) action = delegate.getDelegate();
    return action;
  }
}
