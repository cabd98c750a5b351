// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor

/** The editors opened together for one file. */
interface FileEditorComposite {
  companion object {
    /** What an open that opened nothing gives. */
    @JvmField
    val EMPTY: FileEditorComposite = object : FileEditorComposite {}
  }
}
