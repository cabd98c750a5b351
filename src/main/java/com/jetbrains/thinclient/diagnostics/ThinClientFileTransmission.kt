package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionHandler

/** The client's file transmission: the name under which its files call rd-platform's [FileTransmissionHandler]. */
typealias ThinClientFileTransmission = FileTransmissionHandler
