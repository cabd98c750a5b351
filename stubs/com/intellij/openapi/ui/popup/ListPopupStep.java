// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.ui.popup;

/** A popup step that shows its values as a list. */
public interface ListPopupStep<T> extends PopupStep<T> {
}
