package com.jetbrains.thinclient.fs

import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.rd.ide.model.RdFileId
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * The client's file system of the backend's files. The first commit holds only what its files call: the protocol in
 * their addresses, and the content of a file, read from the backend by [readContent] (handed in by whoever opens the
 * file system; that code is not in the first commit).
 */
class ThinClientVirtualFileSystem(private val readContent: (RdFileId) -> ByteArray) : VirtualFileSystem() {
  override fun getProtocol(): String = PROTOCOL

  fun getInputStream(fileId: RdFileId): InputStream = ByteArrayInputStream(readContent(fileId))

  companion object {
    const val PROTOCOL = "thinclient"
  }
}
