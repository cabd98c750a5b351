/*
 * Resolves the status bar for an action in a client project session. The model carries an optional
 * file editor id, and getData looks that editor up through the session's BackendFileEditorHost and
 * pairs it with the project in a BackendMockStatusBar. The key is named after the platform
 * STATUS_BAR data key.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.wm.StatusBar
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.StatusBarTimestampModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost

class StatusBarTimestamp(private val session: ClientProjectSession, fileEditorId: RdFileEditorId?)
  : ActionTimestamp<StatusBarTimestampModel>(NAME, StatusBarTimestampModel(fileEditorId)) {
  companion object {
    val NAME = ActionTimestampKey<StatusBarTimestamp, StatusBarTimestampModel>(PlatformDataKeys.STATUS_BAR.name)
  }

  override fun getData(): StatusBar? {
    val boundEditor = getEditor(model.fileEditorId)
    return BackendMockStatusBar(session.project, boundEditor)
  }

  private fun getEditor(fileEditorId: RdFileEditorId?): FileEditor? {
    // A null id skips the host lookup and gives a null editor, but getData still builds a status
    // bar.
    return fileEditorId?.let { BackendFileEditorHost.getInstance(session).getEditor(it) }
  }
}
