// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileType

/** What the backend tells of one of its files; [content] only while it is small enough to send at once. */
class RdFileProperties(
  val name: String,
  val path: String,
  val length: Long,
  val isWritable: Boolean,
  val isValid: Boolean,
  val isSplitForbidden: Boolean,
  val fileType: RdFileType?,
  val content: ByteArray?,
)
