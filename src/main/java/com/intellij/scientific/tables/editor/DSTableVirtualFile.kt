package com.intellij.scientific.tables.editor

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.scientific.tables.api.DSTableCommandExecutor
import com.intellij.scientific.tables.api.DSTableType
import java.nio.file.Path

/** A table shown in the table view, as an in-memory file: the variable that holds it, its kind and where its commands run. */
class DSTableVirtualFile(private val fileName: String,
                         val tableVariable: String,
                         val type: DSTableType,
                         val commandExecutor: DSTableCommandExecutor) : VirtualFile() {
  override fun getName(): String = fileName
  override fun getPath(): String = "/tables/$fileName"
  override fun isDirectory(): Boolean = false
  override fun exists(): Boolean = true
  override fun getParent(): VirtualFile? = null
  override fun getChildren(): Array<VirtualFile> = emptyArray()
  override fun contentsToByteArray(): ByteArray = ByteArray(0)
  override fun getLength(): Long = 0
  override fun toNioPath(): Path = throw UnsupportedOperationException("$path is in memory")
}
