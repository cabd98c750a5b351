// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor.impl.ad.v2

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile

/** Gives the document of a file the id a remote client shares it under, as the editor opens. */
class AdTheManagerV2 {
  /** Names the file's loaded document by [createId]; a file whose document is not loaded has none to name. */
  fun bindBackendDocEntity(file: VirtualFile, createId: (Document) -> Any?) {
    FileDocumentManager.getInstance().getCachedDocument(file)?.let(createId)
  }

  companion object {
    private val instance = AdTheManagerV2()

    fun getInstance(): AdTheManagerV2 = instance
  }
}
