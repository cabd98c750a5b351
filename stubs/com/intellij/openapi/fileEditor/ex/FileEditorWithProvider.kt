// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider

/** An editor of an opened file, with the provider that made it, where it is known. */
class FileEditorWithProvider @JvmOverloads constructor(val fileEditor: FileEditor, val provider: FileEditorProvider? = null)
