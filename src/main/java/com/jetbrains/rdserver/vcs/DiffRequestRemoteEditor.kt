package com.jetbrains.rdserver.vcs

import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.diffViewer.DiffRequestChainModel

/**
 * The editor of a diff tab that a client shows itself; its [handler] holds the client's model of the diff chain
 * once the tab is bound to it.
 */
class DiffRequestRemoteEditor(val handler: Handler?) : FileEditor {
  class Handler(val chainModel: DiffRequestChainModel?)
}
