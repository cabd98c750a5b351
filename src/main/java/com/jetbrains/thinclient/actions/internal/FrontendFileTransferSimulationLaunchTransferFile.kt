/*
 * Binds one file transmission request to the service that receives it, so that a later suspending
 * call can start the transfer.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

/**
 * Each invokeSuspend call asks the service again to receive the same request.
 */
internal class FrontendFileTransferSimulationLaunchTransferFile(
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
) {
    /** The received file, or none when the transfer was cancelled. */
    suspend fun invokeSuspend(): File? =
        fileTransmissionService.receiveFileAsyncCancellable(request)
}
