package com.jetbrains.rd.ide.vfs

import com.jetbrains.rd.ide.model.RdFileId

/** A file whose content lives on the other side of the protocol, named there by [fileId]. */
interface IProtocolVirtualFile {
  val fileId: RdFileId
}
