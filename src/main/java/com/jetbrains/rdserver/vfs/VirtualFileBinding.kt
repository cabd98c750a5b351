package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The backend files a client session knows, each under the id both sides name it by. A client session's service. */
class BackendVirtualFileIds(@Suppress("unused") private val session: ClientAppSession) {
  private val ids = ConcurrentHashMap<VirtualFile, RdFileId>()
  private val lastId = AtomicInteger()

  fun idOf(file: VirtualFile, create: Boolean): RdFileId? =
    if (create) ids.computeIfAbsent(file) { RdFileId(lastId.incrementAndGet()) } else ids[file]
}

/** The id by which [session]'s client knows the file; with [create], a file it does not know yet gets a new one. */
fun VirtualFile.bind(session: ClientAppSession, create: Boolean = false): RdFileId? =
  session.getService(BackendVirtualFileIds::class.java).idOf(this, create)
