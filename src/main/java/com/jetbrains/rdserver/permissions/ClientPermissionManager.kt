package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.VirtualFile

/**
 * What one client may do with the files of a project. The IDE's own client and the controller own the IDE: they see
 * and change every file. A guest sees the project's own files (those below its base folder) and changes none, as
 * nothing in the project grants a guest more. A service of one client project session.
 */
class ClientPermissionManager(private val session: ClientProjectSession) {
  private val isGuest: Boolean get() = session.appSession.isGuest

  /** Whether the client may see [file]. */
  fun isVisible(file: VirtualFile): Boolean {
    if (!isGuest) return true
    val basePath = session.project.basePath?.trimEnd('/') ?: return false
    return file.path == basePath || file.path.startsWith("$basePath/")
  }

  /** Whether the client may change the project's files. */
  fun hasFileWriteAccess(): Boolean = !isGuest

  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager =
      session.getService(ClientPermissionManager::class.java)
  }
}
