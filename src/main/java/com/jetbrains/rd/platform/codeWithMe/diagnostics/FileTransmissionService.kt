package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.fileTransmissionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol

/** The file transmission of one client session: files sent to and received from that client over its protocol. */
class FileTransmissionService(session: ClientAppSession) :
  FileTransmission by FileTransmissionHandler(Lifetime.Eternal, session.protocol.fileTransmissionModel) {
  companion object {
    fun getInstance(session: ClientAppSession): FileTransmissionService = session.service()
  }
}
