package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import kotlinx.coroutines.CoroutineScope

// Coroutine block that resolves the transmission host used by getLogsFromBackend
internal fun backendLogsTransmissionHost(session: ClientAppSession): suspend CoroutineScope.() -> FileTransmissionService = {
  FileTransmissionService.getInstance(session)
}
