// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.tests

import com.intellij.openapi.application.Application

/** Whether the host runs its distributed (host and client) tests; the stand-in host never does. */
fun Application.isDistributedTestMode(): Boolean = false
