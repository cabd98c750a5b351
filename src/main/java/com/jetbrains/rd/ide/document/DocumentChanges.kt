/*
 * Turns local document edits into protocol changes and applies incoming protocol changes to the
 * synchronizer's document: a reset replaces all text, an edit replaces a range.
 */
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.event.DocumentEvent
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdResetDocumentChange

fun RdDocumentId.createLogCategory(): String = "[$name]"

/** The protocol change for a local document event; the whole new text goes along when [sendDocumentText]. */
fun toRdDocumentChange(documentId: RdDocumentId, event: DocumentEvent, sendDocumentText: Boolean): RdDocumentChange {
    val document = event.document
    // The fifth argument is the length before the edit: a document of 98 characters that had 3
    // replaced by 5 now has 100, and 100 - 5 + 3 = 98.
    return RdDocumentChange(
        documentId,
        event.offset,
        event.oldFragment.toString(),
        event.newFragment.toString(),
        document.textLength - event.newLength + event.oldLength,
        moveOffset = event.moveOffset,
        documentText = if (sendDocumentText) document.text else null
    )
}

internal fun ProtocolDocumentSynchronizer.applyChange(change: RdDocumentChangeBase) {
    val document = getDocument()
    // An edit replaces the old text's length from its offset, so it is only right on a document
    // still in the state the change was made against.
    when (change) {
        is RdResetDocumentChange -> document.setText(change.text)
        is RdDocumentChange -> document.replaceString(change.offset, change.offset + change.oldText.length, change.newText)
    }
}
