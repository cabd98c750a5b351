/*
 * Narrows lists of ForwardedPort by direction and by target or counterpart port number, sorting
 * entries through the global, per-client direct and per-client reversed predicates on their
 * configuration. The public functions either return the list untouched or pass it to the private
 * per-direction filters. The frontend and backend helpers join one direct filter and one reversed
 * filter. Each filter reads the checks flags from PortForwardingManagerImpl at call time.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
  private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

  fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
    // Unless isChecksDisabled() reports true, the receiver is returned as is and is not narrowed
    // by direction.
    if (!PortForwardingManagerImpl.isChecksDisabled()) {
      return this
    }

    return when (direction) {
      PortDirectionType.DIRECT -> this.filterDirectForwardedPorts()
      PortDirectionType.REVERSED -> this.filterReverseForwardedPorts()
    }
  }

  fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
    // The flag is read once, so one call never mixes modes. Global ports always pass, and
    // per-client direct ports pass only while checks are not enabled. With checks enabled the
    // builder returns after the first global port, so the result holds at most one entry: for
    // [perClientDirect, globalA, globalB] it is [globalA].
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    return buildList {
      for (it in this@filterDirectForwardedPorts) {
        if (isGlobalForwardedPort(it.configuration) || (!checksEnabled && isPerClientDirectForwardedPort(it.configuration))) {
          add(it)
          if (checksEnabled) return@buildList
        }
      }
    }
  }

  fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    return buildList {
      for (it in this@filterReverseForwardedPorts) {
        // Only per-client reversed ports are kept, and only while isChecksEnabled() is false.
        val pass = isPerClientReversedForwardedPort(it.configuration)

        if (!checksEnabled && pass) {
          add(it)
        }

        if (checksEnabled) return@buildList
      }
    }
  }

  fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> {
    // This is the same gate as filterPortsByDirection: unless isChecksDisabled() reports true,
    // targetPortNumber is never looked at.
    if (!PortForwardingManagerImpl.isChecksDisabled()) {
      return this
    }

    return when (portDirectionType) {
      PortDirectionType.DIRECT -> this.filterDirectPortsByTargetPortNumber(targetPortNumber)
      PortDirectionType.REVERSED -> this.filterReversePortsByTargetPortNumber(targetPortNumber)
    }
  }

  fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> {
    // Mirrors filterForwardedPortsByTargetPortNumber but matches on counterpartPortNumber.
    if (!PortForwardingManagerImpl.isChecksDisabled()) {
      return this
    }

    return when (portDirectionType) {
      PortDirectionType.DIRECT -> this.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
      PortDirectionType.REVERSED -> this.filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
    }
  }

  // Direct ports targeting the given port plus reversed ports whose counterpart is the given port.
  fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort>  {
    // Direct entries come first in the result. The + operator builds a new list, so an entry
    // accepted by both filters appears twice.
    val direct = this.filterDirectPortsByTargetPortNumber(portNumber)
    val revers = this.filterReversePortsByCounterpartPortNumber(portNumber)
    return direct + revers
  }

  fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
    // Mirrors filterBackendForwardedPorts: here direct ports are matched on counterpartPortNumber
    // and reversed ports on targetPortNumber.
    val direct = this.filterDirectPortsByCounterpartPortNumber(portNumber)
    val reverse = this.filterReversePortsByTargetPortNumber(portNumber)

    return direct + reverse
  }

  private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    return buildList {
      for (it in this@filterDirectPortsByTargetPortNumber) {
        val globalForwardedPort = isGlobalForwardedPort(it.configuration)
        // With checks enabled, pass ignores targetPortNumber. Otherwise a global or per-client
        // direct port must also have the requested target: asking for 3000 from targets 8080 and
        // 3000 keeps only the 3000 entry.
        val pass: Boolean = if (checksEnabled) {
          globalForwardedPort
        }
        else {
          (globalForwardedPort || isPerClientDirectForwardedPort(it.configuration)) && it.targetPortNumber == targetPortNumber
        }

        if (pass) {
          add(it)
          // In first-match mode the builder stops after one accepted port.
          if (checksEnabled) return@buildList
        }
      }
    }
  }

  private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort>  {
    // This filter picks its mode from isChecksDisabled() rather than isChecksEnabled(). Number
    // matching happens only when it reports true; otherwise the first global port is returned
    // alone.
    val checksDisabled = PortForwardingManagerImpl.isChecksDisabled()
    return buildList {
      for (it in this@filterDirectPortsByCounterpartPortNumber) {
        val globalForwardedPort = isGlobalForwardedPort(it.configuration)
        val pass: Boolean = if (!checksDisabled) {
          globalForwardedPort
        }
        else {
          (globalForwardedPort || isPerClientDirectForwardedPort(it.configuration)) && it.counterpartPortNumber == counterpartPortNumber
        }

        if (pass) {
          add(it)
          if (!checksDisabled) return@buildList
        }
      }
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort>  {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    return buildList {
      for (it in this@filterReversePortsByTargetPortNumber) {
        val perClientReversedForwardedPort = isPerClientReversedForwardedPort(it.configuration)
        // Only per-client reversed ports can pass. The target number is compared only while checks
        // are not enabled.
        val pass: Boolean = if (checksEnabled) {
          perClientReversedForwardedPort
        }
        else {
          perClientReversedForwardedPort && it.targetPortNumber == targetPortNumber
        }

        if (pass) {
          add(it)
          if (checksEnabled) return@buildList
        }
      }
    }
  }

  private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort>  {
    // As in the direct counterpart filter, counterpartPortNumber is compared only when
    // isChecksDisabled() reports true; otherwise the first per-client reversed port is returned
    // alone.
    val checksDisabled = PortForwardingManagerImpl.isChecksDisabled()
    return buildList {
      for (it in this@filterReversePortsByCounterpartPortNumber) {
        val perClientReversedForwardedPort = isPerClientReversedForwardedPort(it.configuration)
        val pass: Boolean = if (!checksDisabled) {
          perClientReversedForwardedPort
        }
        else {
          perClientReversedForwardedPort && it.counterpartPortNumber == counterpartPortNumber
        }

        if (pass) {
          add(it)
          if (!checksDisabled) return@buildList
        }
      }
    }
  }
}
