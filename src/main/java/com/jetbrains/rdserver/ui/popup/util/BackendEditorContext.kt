/*
 * Provides one shared user-data key for InputEvent values, held in a companion object.
 */
package com.jetbrains.rdserver.ui.popup.util

import com.intellij.openapi.util.Key

import java.awt.event.InputEvent

class BackendEditorContext {
  companion object {
    val editorLastEventKey: Key<InputEvent> = Key.create<InputEvent>("")
  }
}
