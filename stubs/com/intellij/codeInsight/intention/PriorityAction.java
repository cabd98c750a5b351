// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.intention;

/** An intention placed higher or lower in the menu than its kind puts it. */
public interface PriorityAction {
  enum Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }

  Priority getPriority();
}
