// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

/** One step of a popup: its values, and what choosing one does (closes the popup, or opens the next step). */
public interface PopupStep<T> {
  /** Returned by {@link #onChosen} when the choice closes the popup. */
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  /** What choosing [selectedValue] leads to: the next step, or {@link #FINAL_CHOICE}. */
  PopupStep<?> onChosen(T selectedValue, boolean finalChoice);

  /** Whether a step of one value chooses it by itself. */
  boolean isAutoSelectionEnabled();

  /** Runs once the popup has closed after the final choice. */
  Runnable getFinalRunnable();
}
