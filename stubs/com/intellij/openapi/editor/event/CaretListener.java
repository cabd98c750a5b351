// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.event;

import java.util.EventListener;

/** Told when the caret of an editor moves. */
public interface CaretListener extends EventListener {
  default void caretPositionChanged(CaretEvent event) { }
}
