/*
 * Listens for caret moves and saves the diff viewer's state on every caret position change.
 */
package com.jetbrains.thinclient.vcs

import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener

class ViewerCaretListener(
    private val viewer: FrontendTwoSideDiffViewer
) : CaretListener {
    override fun caretPositionChanged(event: CaretEvent) {
        viewer.saveState()
    }
}
