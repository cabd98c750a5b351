package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import kotlinx.coroutines.CoroutineScope

// Coroutine block that resolves the file transmission host used by getLogsFromClient
internal fun clientLogsFileTransmissionHost(session: ClientAppSession): suspend CoroutineScope.() -> FileTransmissionService = {
  FileTransmissionService.getInstance(session)
}
