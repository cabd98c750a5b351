// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal

/** The documents' operations between the client and the backend: the patches the backend sends on its own. */
class DocumentsOperationModel {
  val patches = Signal<RdPatch>()
  val requestResponse = RequestResponseModel()
}

val IProtocol.documentsOperationModel: DocumentsOperationModel
  get() = getOrCreateExtension(DocumentsOperationModel::class) { DocumentsOperationModel() }
