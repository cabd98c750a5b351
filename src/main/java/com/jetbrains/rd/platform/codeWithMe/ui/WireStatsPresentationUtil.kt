/*
 * Turns the byte counts summed over protocol wires into short text with a binary unit, for showing
 * traffic in the UI.
 */
package com.jetbrains.rd.platform.codeWithMe.ui

import com.jetbrains.rd.platform.codeWithMe.wire.WireStatsSource

object WireStatsPresentationUtil {
  private val UNITS = listOf("B", "KB", "MB", "GB", "TB")

  /** The bytes all [wires] have sent and received, as "↑ sent ↓ received". */
  fun getWireStatsPresentableText(wires: Collection<WireStatsSource>): String =
    "↑ ${formatBytes(wires.sumOf { it.sentBytes.get() })} ↓ ${formatBytes(wires.sumOf { it.receivedBytes.get() })}"

  private fun formatBytes(bytes: Long): String {
    var value = bytes.toDouble()
    var unit = 0
    // Divides by 1024 until the value is below it or the unit is TB: 1536 gives 1.5 KB, while 1023
    // stays as plain bytes.
    while (value >= 1024 && unit < UNITS.lastIndex) {
      value /= 1024
      unit++
    }
    return if (unit == 0) "$bytes ${UNITS[0]}" else String.format("%.1f %s", value, UNITS[unit])
  }
}
