package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The editors the backend keeps for a file a guest opened; the guest's client shows them. */
class BackendEditorComposite(file: VirtualFile, model: Flow<EditorCompositeModel>, project: Project, coroutineScope: CoroutineScope) :
  EditorComposite(file, model, project, coroutineScope)
