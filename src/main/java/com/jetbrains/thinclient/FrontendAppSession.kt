package com.jetbrains.thinclient

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager

/** This frontend's session with its backend, or null while it is not connected. */
fun getFrontendAppSessionOrNull(): ClientAppSession? = ClientSessionsManager.getAppSession()
