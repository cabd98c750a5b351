// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

/** A change of the UI state sent to the other side. */
abstract class RdUIChange

/** A step of a feature (completion, refactoring, ...) carried inside a patch. */
abstract class RdFeatureStep : RdUIChange()

abstract class RdFeatureChange : RdFeatureStep()

abstract class RdEditorChange

abstract class RdClipboardChange

/** One item of a patch. */
abstract class RdPatchItem

data class RdFeatureStepItem(val step: RdFeatureStep) : RdPatchItem()

data class RdUIChangeItem(val change: RdUIChange) : RdPatchItem()

data class RdEditorChangeItem(
  val change: RdEditorChange,
  val oldVersion: RdEditorVersion,
  val newVersion: RdEditorVersion,
  val documentVersion: RdDocumentVersion
) : RdPatchItem()

/** Where the editor's caret stood before a bulk update, and the editor and document versions its changes start from. */
data class RdInitialSelectionHintItem(
  val textControlId: TextControlId,
  val caretOffset: Int,
  val editorVersion: RdEditorVersion,
  val documentVersion: RdDocumentVersion
) : RdPatchItem()

data class RdDocumentChangeItem(val change: RdDocumentChangeBase, val oldVersion: RdDocumentVersion, val newVersion: RdDocumentVersion) : RdPatchItem()

data class RdClipboardChangeItem(val change: RdClipboardChange, val oldVersion: Int, val newVersion: Int) : RdPatchItem()

/** Changes sent together, in order. */
data class RdPatch(val items: List<RdPatchItem>, val expectedItemVersions: Map<String, Long> = emptyMap())
