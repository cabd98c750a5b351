/*
 * Checks the ForwardedPortsFilter list extensions on four ports, one per PortConfiguration. Global
 * and per-client direct ports count as DIRECT, and the per-client reversed one as REVERSED. The
 * exposed port counts as neither, so it drops out of every filter here. For the two directions,
 * the backend and frontend filters read the two port numbers in opposite roles, as the fixture
 * values show.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterBackendForwardedPorts
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterFrontendForwardedPorts
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter.filterPortsByDirection
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Picking forwarded ports by direction and by the port they use on each side. */
class ForwardedPortsFilterTest {
  /**
   * For direct ports the backend filter matches the first number and the frontend filter the
   * second, so 8080 is this port's backend side.
   */
  private val global = ForwardedPort(PortConfiguration.GLOBAL_FORWARDED, 8080, 18080)
  private val direct = ForwardedPort(PortConfiguration.PER_CLIENT_DIRECT, 9090, 8080)
  /**
   * For the reversed port the roles swap: 8080 is matched as its backend port and 5005 as its
   * frontend port.
   */
  private val reversed = ForwardedPort(PortConfiguration.PER_CLIENT_REVERSED, 5005, 8080)
  /**
   * Its first number is also 8080, yet it is absent from the backend result for 8080, because an
   * exposed port has no direction.
   */
  private val exposed = ForwardedPort(PortConfiguration.EXPOSED, 8080, 443)
  private val ports = listOf(global, direct, reversed, exposed)

  @Test
  fun `ports go by direction, exposed ones in neither`() {
    // Results keep the order of the input list.
    assertEquals(listOf(global, direct), ports.filterPortsByDirection(PortDirectionType.DIRECT))
    assertEquals(listOf(reversed), ports.filterPortsByDirection(PortDirectionType.REVERSED))
  }

  @Test
  fun `a backend port is taken by direct ports targeting it and reversed ones listening on it, a frontend port the other way`() {
    assertEquals(listOf(global, reversed), ports.filterBackendForwardedPorts(8080))
    assertEquals(listOf(direct), ports.filterFrontendForwardedPorts(8080))
    assertEquals(listOf(reversed), ports.filterFrontendForwardedPorts(5005))
  }
}
