package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import kotlinx.coroutines.future.await
import java.io.File
import java.nio.file.Path

/** Logs that the other side could not or would not send. */
class LogTransmissionException(message: String) : Exception(message)

/** Deletes a temporary file or folder with all it holds. */
fun deleteTempDirectory(path: Path) {
  FileUtil.delete(path)
}

/** A file the other side sends under [request]. */
class IncomingFile(private val transmission: FileTransmission, val request: FileTransmissionRequest) {
  /** Receives the file and gives where it was written. */
  suspend fun responseDir(): File = transmission.receiveFileAsync(request).await()
}
