package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.TextControlId
import java.util.Collections
import java.util.WeakHashMap

/** The editors of one project session that are shared with its client, each under the id the client knows it by. */
class BackendEditorHost(private val session: ClientProjectSession) {
  private val ids: MutableMap<Editor, TextControlId> = Collections.synchronizedMap(WeakHashMap())

  /** Shares [editor] with the client, once, and gives its id there. */
  fun bindEditor(editor: Editor): TextControlId = ids.getOrPut(editor) { TextControlId() }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendEditorHost = session.getService(BackendEditorHost::class.java)

    /** The id under which the client of [session] knows [editor], or null when the editor is not shared with it. */
    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? {
      val projectSession = session.projectSessions.firstOrNull { it.project == editor.project } ?: return null
      return getInstance(projectSession).ids[editor]
    }
  }
}

/** The id under which the current client knows the editor, or null when it is not shared with that client. */
fun Editor.getTextControlId(): TextControlId? =
  BackendEditorHost.textControlIdForSession(this, ClientSessionsUtil.getCurrentSession(application))
