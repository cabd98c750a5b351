package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.platform.util.idea.LifetimedService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import java.io.Closeable

/** The changes of one patch session, in the order they were pushed. */
class PatchChangeScope : ChangeScope {
  internal val items = ArrayList<RdPatchItem>()

  fun pushChange(item: RdPatchItem) {
    items.add(item)
  }
}

/**
 * One patch session: the changes made while a client's request runs, or (accumulating) while a command of the
 * backend runs, which go to the client when the session closes.
 */
class PatchSession internal constructor(val name: String, internal val accumulating: Boolean, val clientSession: ClientAppSession?) {
  val changeScope = PatchChangeScope()
  private val completed = CompletableDeferred<Unit>()

  /** The patch of the changes pushed so far, or null when there are none. */
  val patch: RdPatch? get() = if (changeScope.items.isEmpty()) null else RdPatch(changeScope.items.toList())

  /** Waits until the session is closed. */
  suspend fun awaitCompleted() = completed.await()

  internal fun complete() {
    completed.complete(Unit)
  }
}

/** An open session; closing the token closes the session if it is still open. */
class PatchSessionToken internal constructor(private val engine: PatchEngine, val session: PatchSession) : Closeable {
  override fun close() = engine.close(session, session.name)
}

/** Collects the changes of the client's requests and of the backend's commands into patch sessions, the innermost current. */
abstract class PatchEngine : LifetimedService() {
  private val sessions = ArrayDeque<PatchSession>()
  private val openSessions = MutableStateFlow(0)

  /** Sends a patch the backend made on its own to the client. */
  protected abstract fun sendPatch(patch: RdPatch)

  val currentSession: PatchSession? get() = sessions.lastOrNull()

  val hasActivePatch: Boolean get() = sessions.isNotEmpty()

  /** The change scope of the current session. */
  val currentChangeScope: PatchChangeScope
    get() = (currentSession ?: throw IllegalStateException("No patch session is open")).changeScope

  /** Opens a session inside the current one; an [accumulating] session sends its patch to the client when it closes. */
  fun openAccumulatingSession(accumulating: Boolean, name: String, clientSession: ClientAppSession? = null): PatchSessionToken {
    val session = PatchSession(name, accumulating, clientSession)
    sessions.addLast(session)
    openSessions.value = sessions.size
    return PatchSessionToken(this, session)
  }

  /** Closes the current session; [reason] tells why, for the log. */
  fun closeCurrentSession(reason: String) {
    val session = currentSession ?: return LOG.warn("No patch session to close: $reason")
    close(session, reason)
  }

  internal fun close(session: PatchSession, reason: String) {
    if (!sessions.contains(session)) return
    while (sessions.last() !== session) closeCurrentSession(reason)
    sessions.removeLast()
    openSessions.value = sessions.size
    session.complete()
    if (session.accumulating) session.patch?.let { sendPatch(it) }
  }

  /** Reports an error when a session is still open where none should be. */
  fun softAssertThereIsNoActivePatch(reason: String) {
    if (hasActivePatch) LOG.error("A patch session is still open (${currentSession?.name}): $reason")
  }

  /** Waits until every session is closed. */
  suspend fun awaitNoPatches() {
    openSessions.first { it == 0 }
  }

  companion object {
    private val LOG = Logger.getInstance(PatchEngine::class.java)
  }
}
