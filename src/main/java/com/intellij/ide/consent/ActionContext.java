package com.intellij.ide.consent;

/** Where an action of the consent and sharing views was started from. */
public enum ActionContext {
  BANNER
}
