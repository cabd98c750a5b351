// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

/** A popup showing the list of a {@link ListPopupStep}. */
public interface ListPopup extends JBPopup {
  ListPopupStep<Object> getListStep();
}
