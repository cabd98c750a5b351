/*
 * Persisted identifiers of a Datalore workbook (root and file ids, name and last synced head
 * hash), from which its web URL and sync id are built.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.intellij.datalore.api.DataloreRequests

class WorkbookInfo : BaseState {
  private var rootId: String? by string()
  var fileId: String? by string()
  var name: String? by string()
  var headHash: String? by string()

  constructor() : super()
  constructor(rootId: String, fileId: String) : this() {
    this.rootId = rootId
    this.fileId = fileId
  }

  fun getUrl(): String {
    // Returns an empty string when either id is missing.
    val root = rootId ?: return ""
    val file = fileId ?: return ""
    return DataloreRequests.getWorkbookUrl(root, file)
  }


  /**
   * Null ids are interpolated as text: rootId "r" with no fileId gives "r/null".
   */
  fun getSyncId(): String = "$rootId/$fileId"

  companion object {
    private val LOG = Logger.getInstance(WorkbookInfo::class.java)
  }
}
