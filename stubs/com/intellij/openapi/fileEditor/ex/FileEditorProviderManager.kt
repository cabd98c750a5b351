// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** The editor providers, registered as `com.intellij.fileEditorProvider` extensions, that accept a file. */
class FileEditorProviderManager {
  fun getProviderList(project: Project, file: VirtualFile): List<FileEditorProvider> =
    EP.extensionList.filter { it.accept(project, file) }

  suspend fun getProvidersAsync(project: Project, file: VirtualFile): List<FileEditorProvider> = getProviderList(project, file)

  companion object {
    private val EP = ExtensionPointName<FileEditorProvider>("com.intellij.fileEditorProvider")
    private val instance = FileEditorProviderManager()

    fun getInstance(): FileEditorProviderManager = instance
  }
}
