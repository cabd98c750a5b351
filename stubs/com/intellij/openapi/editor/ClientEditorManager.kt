// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.util.Key

/** The editors of each client. */
object ClientEditorManager {
  /** The id of the client an editor was opened for. */
  @JvmField
  val CLIENT_ID: Key<ClientId> = Key.create("ClientEditorManager.clientId")

  /** The client the editor belongs to, or null when it was opened for none. */
  @JvmStatic
  fun getClientId(editor: Editor): ClientId? = editor.getUserData(CLIENT_ID)
}
