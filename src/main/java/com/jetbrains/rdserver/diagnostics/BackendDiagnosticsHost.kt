package com.jetbrains.rdserver.diagnostics

import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService

/** The diagnostics of one client session: its file transmission (the blocks of getLogsFromBackend and getLogsFromClient name it so). */
typealias BackendDiagnosticsHost = FileTransmissionService
