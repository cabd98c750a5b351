package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.Logger

private val logger: Logger = Logger.getInstance(ThinClientTextControlHost::class.java)

/** The client's text control host; the first commit holds only its logger. */
class ThinClientTextControlHost
