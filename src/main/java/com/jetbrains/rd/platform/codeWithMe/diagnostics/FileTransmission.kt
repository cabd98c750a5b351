package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.util.concurrent.CompletableFuture

/** Sends and receives files over the protocol, one request a file. */
interface FileTransmission {
  /** Sends [file] once the other side opens a session for [request]. */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit>

  /** Opens a session for [request] and completes with the received file. */
  fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File>

  /** Asks the other side for the file at [remoteFileSystemIndependentPath]; null when it cannot be had. */
  suspend fun fetchFile(remoteFileSystemIndependentPath: String): File?
}
