package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.application.ApplicationManager

/**
 * The other side's half of the file transfer simulation (an internal demo): it is asked to launch its part of a
 * transfer of [launchTransfer]'s file, sending it (back to front) or receiving it (front to back). A remote interface:
 * the proxy to the other side is handed in by the host's RPC framework, as an application service.
 */
interface FileTransferSimulationApi {
  suspend fun launchTransfer(front2Back: Boolean, fileName: String, fileSize: Long)

  companion object {
    fun getInstance(): FileTransferSimulationApi =
      ApplicationManager.getApplication().getService(FileTransferSimulationApi::class.java)
  }
}
