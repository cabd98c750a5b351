package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

internal class FrontendFileTransferSimulationLaunchTransferFile(
    private val fileTransmissionService: ThinClientFileTransmission,
    private val request: FileTransmissionRequest,
) {
    suspend fun invokeSuspend(): File =
        fileTransmissionService.receiveFileAsyncCancellable(request)
}
