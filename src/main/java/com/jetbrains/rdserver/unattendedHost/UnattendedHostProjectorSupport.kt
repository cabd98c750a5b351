package com.jetbrains.rdserver.unattendedHost

/** What the projector asks of the host. */
object UnattendedHostProjectorSupport {
  /** Whether the IDE runs as an unattended remote development host. */
  fun isRunningUnattended(): Boolean = UnattendedHostManager.getInstance().isUnattendedMode
}
