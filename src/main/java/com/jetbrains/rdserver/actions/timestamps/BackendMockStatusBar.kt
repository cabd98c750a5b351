package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar

/**
 * The status bar an action run for a client sees: the backend shows no status bar of its own, so this one only
 * stands for the client's, with the client's [project] and the editor the client had current.
 */
class BackendMockStatusBar(private val project: Project, private val currentEditor: FileEditor?) : StatusBar {
  override fun getProject(): Project = project

  override fun getCurrentEditor(): FileEditor? = currentEditor
}
