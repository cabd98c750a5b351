package com.jetbrains.rdserver.portForwarding.internal

/**
 * The switches of the port forwarding rules. The extra checks are off in a normal run: the filters and the
 * validator then take the full path (every matching port, the full range, cycles both ways).
 */
object PortForwardingManagerImpl {
  private const val checksEnabled = false

  fun isChecksEnabled(): Boolean = checksEnabled

  fun isChecksDisabled(): Boolean = !checksEnabled
}
