// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The editors made for a file, each with its provider. */
data class EditorCompositeModel(val fileEditorAndProviderList: List<FileEditorWithProvider>)

/** A composite model known at once: collecting it gives that model. */
class PrecomputedFlow(val model: EditorCompositeModel, val fireFileOpened: Boolean) : Flow<EditorCompositeModel> {
  override suspend fun collect(collector: FlowCollector<EditorCompositeModel>) = collector.emit(model)
}

/** How a file is opened: in the editor already open for it or a new one, and whether it becomes the selected file. */
data class FileEditorOpenOptions(val reuseOpen: Boolean = true, val selectAsCurrent: Boolean = true)

/** The editors opened together for one file, one of them selected; disposing it ends its scope. */
open class EditorComposite(val file: VirtualFile, model: Flow<EditorCompositeModel>, val project: Project,
                           private val coroutineScope: CoroutineScope) : FileEditorComposite, Disposable {
  @Volatile
  var allEditorsWithProviders: List<FileEditorWithProvider> = (model as? PrecomputedFlow)?.model?.fileEditorAndProviderList.orEmpty()
    private set

  @Volatile
  var selectedWithProvider: FileEditorWithProvider? = allEditorsWithProviders.firstOrNull()
    private set

  val allEditors: List<FileEditor> get() = allEditorsWithProviders.map { it.fileEditor }

  init {
    if (model !is PrecomputedFlow) coroutineScope.launch {
      model.collect { next ->
        allEditorsWithProviders = next.fileEditorAndProviderList
        if (selectedWithProvider !in allEditorsWithProviders) selectedWithProvider = allEditorsWithProviders.firstOrNull()
      }
    }
  }

  /** Selects the editor of the provider with that editor type id, if the composite has one. */
  fun setSelectedEditor(providerId: String) {
    allEditorsWithProviders.firstOrNull { it.provider?.editorTypeId == providerId }?.let { selectedWithProvider = it }
  }

  fun setSelectedEditor(editorWithProvider: FileEditorWithProvider) {
    if (editorWithProvider in allEditorsWithProviders) selectedWithProvider = editorWithProvider
  }

  override fun dispose() {
    coroutineScope.cancel()
  }
}
