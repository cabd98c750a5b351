package com.jetbrains.thinclient.fs

import com.intellij.openapi.fileTypes.FileType

/** The type of a backend file whose own type the backend has not told (yet). */
object ThinClientFileType : FileType {
  override fun getName(): String = "ThinClient"

  override fun getDefaultExtension(): String = ""
}
