// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.popup.async;

import com.intellij.openapi.ui.popup.PopupStep;

/** A popup step whose values are still being found. */
public interface AsyncPopupStep<T> extends PopupStep<T> {
}
