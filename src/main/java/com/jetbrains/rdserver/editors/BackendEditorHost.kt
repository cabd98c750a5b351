package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.TextControlId
import java.util.Collections
import java.util.WeakHashMap

/** The editors of one project session that are shared with its client, each under the id the client knows it by. */
class BackendEditorHost(private val session: ClientProjectSession) {
  private val synchronizers: MutableMap<Editor, BackendEditorSynchronizer> = Collections.synchronizedMap(WeakHashMap())

  /** Shares [editor] with the client, once, and gives its id there. */
  fun bindEditor(editor: Editor): TextControlId = synchronizers.getOrPut(editor) { BackendEditorSynchronizer(TextControlId()) }.textControlId

  companion object {
    fun getInstance(session: ClientProjectSession): BackendEditorHost = session.getService(BackendEditorHost::class.java)

    /** The id under which the client of [session] knows [editor], or null when the editor is not shared with it. */
    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? =
      synchronizerForSession(editor, session)?.textControlId

    /** The synchronizer of [editor] with the client of [session], or null when the editor is not shared with it. */
    fun synchronizerForSession(editor: Editor, session: ClientAppSession): BackendEditorSynchronizer? {
      val projectSession = session.projectSessions.firstOrNull { it.project == editor.project } ?: return null
      return getInstance(projectSession).synchronizers[editor]
    }
  }
}

/** The id under which the current client knows the editor, or null when it is not shared with that client. */
fun Editor.getTextControlId(): TextControlId? =
  BackendEditorHost.textControlIdForSession(this, ClientSessionsUtil.getCurrentSession(application))

/** The current client's synchronizer of the editor, or null when the editor is not shared with that client. */
fun Editor.getSynchronizer(): BackendEditorSynchronizer? =
  BackendEditorHost.synchronizerForSession(this, ClientSessionsUtil.getCurrentSession(application))

/** An editor shared with a client: the id the client knows it by and the version of its state the client has. */
class BackendEditorSynchronizer(val textControlId: TextControlId) {
  @Volatile
  var version: RdEditorVersion = RdEditorVersion(0)
}
