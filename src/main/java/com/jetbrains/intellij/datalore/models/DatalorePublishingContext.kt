/*
 * Pairs a file's name and contents with a token and a public flag.
 */
package com.jetbrains.intellij.datalore.models

import com.intellij.openapi.vfs.VirtualFile

open class DatalorePublishingContext(private val myFile: VirtualFile, val token: String, val `public`: Boolean) {
  val filename: String
    get() = myFile.name

  /**
   * Each access reads the file contents again, because nothing is cached.
   */
  val content: ByteArray
    get() = myFile.contentsToByteArray()
}
