// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable

/** A place the IDE opens in an editor: a file and where in it. */
interface FileEditorNavigatable : Navigatable {
  val file: VirtualFile
}
