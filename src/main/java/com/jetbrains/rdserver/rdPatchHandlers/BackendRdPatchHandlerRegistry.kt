package com.jetbrains.rdserver.rdPatchHandlers

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatch
import java.util.concurrent.ConcurrentHashMap

/** A patch the backend answered a client's request with, in the client's session. */
class BackendRdPatchContext(val session: ClientAppSession, val patch: RdPatch)

/** The versions of the items (documents, clipboard) each client session is expected to hold after the patches sent to it. */
class BackendRdPatchHandlerRegistry {
  private val versions = ConcurrentHashMap<ClientAppSession, MutableMap<String, Long>>()

  fun update(expectedItemVersions: Map<String, Long>, context: BackendRdPatchContext) {
    versions.computeIfAbsent(context.session) { ConcurrentHashMap() }.putAll(expectedItemVersions)
  }

  companion object {
    private val instance = BackendRdPatchHandlerRegistry()

    fun getInstance(): BackendRdPatchHandlerRegistry = instance
  }
}
