package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.client.getFrontendSessionOrNull

/** The frontend's session with its backend in which the context's action runs, or null while none is open. */
val DataContext.frontendAppSession: ClientAppSession?
  get() = getFrontendSessionOrNull(ApplicationManager.getApplication())
