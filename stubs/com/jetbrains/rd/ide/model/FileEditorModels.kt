// Stand-in of the host protocol model (generated host code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

/** The backend asks the client to show the editors of a file, named by their ids, and whether to select them. */
data class RdOpenFileEditorsRequest(val fileId: RdFileId, val editorIds: List<RdFileEditorId>, val selectAsCurrent: Boolean)

/** The file editors of a project that the backend asks its client to open, and the files whose editors it closes. */
class FileEditorsModel {
  val openEditors: Signal<RdOpenFileEditorsRequest> = Signal()
  val closeFile: Signal<RdFileId> = Signal()
}

val ProjectModel.fileEditors: FileEditorsModel
  get() = getOrCreateExtension("fileEditors") { FileEditorsModel() }
