// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention;

/** An intention that tells how its line in the menu looks. */
public interface CustomizableIntentionAction extends IntentionAction {
  boolean isShowSubmenu();

  boolean isSelectable();

  boolean isShowIcon();

  default String getTooltipText() { return getText(); }
}
