package com.jetbrains.rd.platform.codeWithMe.protocol.channel

import com.intellij.openapi.diagnostic.Logger

/** The log of the framed and compressing channels. */
internal val logger: Logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.protocol.channel")
