package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager

/** How the backend shows its debugger to a client. */
object BackendDebuggerHost {
  /** Whether the client of [session] gets the debugger drawn by Lux: the controller of an unattended host. */
  fun useLuxDebugger(session: ClientAppSession): Boolean =
    session.isController && UnattendedHostManager.getInstance().isUnattendedMode
}
