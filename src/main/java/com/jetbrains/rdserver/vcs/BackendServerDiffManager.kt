/*
 * Helpers for diff editor tabs. createDiffNavigatable records which change of a chain is open and
 * where the caret is, reading either a remote editor's chain model or a local change-view
 * processor. extractRequestChain recovers a diff request chain by testing the file's concrete type
 * in a fixed order. getDiffEditorTabName shortens long tab titles.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.DiffEditorViewerFileEditor
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.diff.editor.DiffVirtualFileWithProducers
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.tools.util.side.OnesideTextDiffViewer
import com.intellij.diff.tools.util.side.TwosideTextDiffViewer
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.ChangeViewDiffRequestProcessor
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.OneSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.OneSideState
import com.jetbrains.rd.ide.model.diffViewer.TwoSideDiffViewerModel
import com.jetbrains.rd.ide.model.diffViewer.TwoSideState
import com.jetbrains.rd.util.string.IPrintable

/**
 * Returns null when the editor is neither supported kind, or when any needed piece (handler, chain
 * model, index, viewer model, active viewer) is absent. A viewer that is not a one- or two-side
 * text viewer still yields a navigatable, just with a null location.
 */
fun createDiffNavigatable(project: Project, file: DiffViewerVirtualFile, editor: FileEditor): FileEditorNavigatable? {
  val index: Int
  val location: IPrintable?
  if (editor is DiffRequestRemoteEditor) {
    val handler = editor.handler ?: return null
    val chainModel = handler.chainModel ?: return null
    // The index is the remote chain model's current value; an unset value aborts with null.
    index = chainModel.index.valueOrNull ?: return null
    val viewerModel = chainModel.viewer.valueOrNull ?: return null
    when (viewerModel) {
      is OneSideDiffViewerModel -> location = viewerModel.state.valueOrNull
      is TwoSideDiffViewerModel -> location = viewerModel.state.valueOrNull
      else -> location = null
    }
  }
  else if (editor is DiffEditorViewerFileEditor) {
    val viewer = editor.editorViewer
    val delegateViewer = (viewer as? ChangeViewDiffRequestProcessor) ?: return null

    val changes: Iterable<*> = delegateViewer.iterateAllChanges()
    val currentChange = delegateViewer.currentChange
    // indexOf yields -1 when the current change is not among the iterated changes, and that -1 is
    // passed on unchanged.
    index = changes.indexOf(currentChange)

    val activeViewer = delegateViewer.activeViewer ?: return null
    when (activeViewer) {
      is OnesideTextDiffViewer -> {
        location = OneSideState(activeViewer.editor.caretModel.getOffset())
      }
      is TwosideTextDiffViewer -> {
        // Stores which side holds focus together with the caret offset in that side's editor.
        location = TwoSideState(activeViewer.currentSide.index, activeViewer.currentEditor.caretModel.getOffset())
      }
      else -> {
        location = null
      }
    }
  }
  else {
    return null
  }

  return BackendDiffFileEditorNavigatable(project, file, index, location)
}

internal fun canExtractRequestChain(file: VirtualFile): Boolean {
  return file is SimpleDiffVirtualFile ||
         file is ChainDiffVirtualFile ||
         file is PreviewDiffVirtualFile
}

internal fun extractRequestChain(file: VirtualFile): DiffRequestChain? {
  if (file is SimpleDiffVirtualFile) {
    return SimpleDiffRequestChain(file.request)
  }
  if (file is ChainDiffVirtualFile) {
    return file.chain
  }
  if (file is DiffVirtualFileWithProducers) {
    // A null producer collection means no chain can be built.
    val producers = file.collectDiffProducers(false) ?: return null
    return SimpleDiffRequestChain.fromProducers(producers)
  }
  if (file is PreviewDiffVirtualFile) {
    val previewProvider = file.provider
    if (previewProvider is ChainBackedDiffPreviewProvider) {
      // A preview provider that is not chain-backed falls through to the final null.
      return previewProvider.createDiffRequestChain() as DiffRequestChain?
    }
  }
  return null
}

fun getDiffEditorTabName(tabName: String): String {
  // Titles shorter than 30 characters are kept. Otherwise the first word is used if a space occurs
  // at index 1 to 29, so "Changes in feature branch files" (31 chars, first space at 7) becomes
  // "Changes". With no space, or a space at 0 or beyond 29, the title is shortened to 30
  // characters with an ellipsis.
  val breakLine = 30
  if (tabName.length < breakLine) {
    return tabName
  }
  val separatorIndex = tabName.indexOf(' ')
  return if (separatorIndex < 1 || separatorIndex >= breakLine)
    StringUtil.shortenTextWithEllipsis(tabName, breakLine, 0)
  else tabName.substring(0, separatorIndex)
}
