/*
 * One module-wide logger, named after the ThinClientLogProvider class.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(ThinClientLogProvider::class.java)
