package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.fileTransmissionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol

/** The file transmission of one client session: files sent to and received from that client over its protocol. */
class FileTransmissionService(private val session: ClientAppSession) :
  FileTransmission by FileTransmissionHandler(Lifetime.Eternal, session.protocol.fileTransmissionModel) {
  /** Asks the client for its logs; null when it sends none. */
  suspend fun getLog(): IncomingFile? {
    val logs = session.protocol.codeWithMeDiagnosticsModel.collectLogs.startSuspending(null) ?: return null
    return IncomingFile(this, FileTransmissionRequest(logs.name, logs.uuid))
  }

  companion object {
    fun getInstance(session: ClientAppSession): FileTransmissionService = session.service()
  }
}
