/*
 * Gathers the steps of one update into a single ordered list of patch items: feature steps, UI
 * changes, editor, document and clipboard changes with their version transitions, and an initial
 * selection hint. Callers push items in the order the client should receive them. Each build
 * copies the items pushed so far into a new patch, and since the list is never cleared, a later
 * build also holds every earlier item.
 */
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdClipboardChange
import com.jetbrains.rd.ide.model.RdClipboardChangeItem
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentChangeItem
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdEditorChange
import com.jetbrains.rd.ide.model.RdEditorChangeItem
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdFeatureStep
import com.jetbrains.rd.ide.model.RdFeatureStepItem
import com.jetbrains.rd.ide.model.RdInitialSelectionHintItem
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdUIChange
import com.jetbrains.rd.ide.model.RdUIChangeItem
import com.jetbrains.rd.ide.model.TextControlId

/** Collects the changes of one bulk update into one patch. */
class PatchBuilder {
    /**
     * Kept in push order; build copies it, so later pushes do not change a patch that was already
     * built.
     */
    private val items = ArrayList<RdPatchItem>()

    fun pushFeatureStep(step: RdFeatureStep) {
        items.add(RdFeatureStepItem(step))
    }

    fun pushChangeStep(change: RdUIChange) {
        items.add(RdUIChangeItem(change))
    }

    /**
     * Each versioned step carries the version before and after its change, for example document
     * version 4 to 5, so the steps of one patch chain one onto the next.
     */
    fun pushEditorStep(change: RdEditorChange, oldVersion: RdEditorVersion, newVersion: RdEditorVersion, documentVersion: RdDocumentVersion) {
        items.add(RdEditorChangeItem(change, oldVersion, newVersion, documentVersion))
    }

    fun pushDocumentStep(change: RdDocumentChangeBase, oldVersion: RdDocumentVersion, newVersion: RdDocumentVersion) {
        items.add(RdDocumentChangeItem(change, oldVersion, newVersion))
    }

    fun pushClipboardChange(change: RdClipboardChange, oldVersion: Int, newVersion: Int) {
        items.add(RdClipboardChangeItem(change, oldVersion, newVersion))
    }

    /** Tells the client where the editor's caret stood and which editor and document versions the changes start from. */
    fun pushInitialSelectionHintAndEditorVersion(
        textControlId: TextControlId, editor: Editor, editorVersion: RdEditorVersion, documentVersion: RdDocumentVersion
    ) {
        // Only the primary caret's offset is sent, not the range of any selection.
        items.add(RdInitialSelectionHintItem(textControlId, editor.caretModel.offset, editorVersion, documentVersion))
    }

    /** The patch of all changes pushed so far, or null when there are none. */
    fun build(): RdPatch? = if (items.isEmpty()) null else RdPatch(items.toList())
}
