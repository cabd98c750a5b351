/*
 * Converts white into CIE Lab, expecting a lightness near 100 and an a near 0. It then checks that
 * an orange RGB survives the round trip within 0.02 per channel.
 */
package com.jetbrains.rd.ui.util

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CIELabUtilsTest {
  @Test
  fun convertsToLabAndBack() {
    val white = CIELabUtils.fromRGB(floatArrayOf(1f, 1f, 1f))
    assertEquals(100f, white[0], 0.5f)
    assertEquals(0f, white[1], 1f)
    val rgb = floatArrayOf(0.8f, 0.3f, 0.1f)
    val back = CIELabUtils.toRGB(CIELabUtils.fromRGB(rgb))
    for (i in 0..2) assertEquals(rgb[i], back[i], 0.02f)
  }
}
