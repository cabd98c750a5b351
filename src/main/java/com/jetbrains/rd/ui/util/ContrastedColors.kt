package com.jetbrains.rd.ui.util

import java.awt.Color
import kotlin.math.abs

// Least CIE Lab lightness distance between a text colour and its background
private const val MIN_LIGHTNESS_DISTANCE = 40f

/**
 * The foreground moved in lightness away from this background when the two are too close to read,
 * else the foreground itself; [adjust] off keeps the foreground as given.
 */
fun Color.getContrastedForegroundIfNotThemed(foreground: Color, adjust: Boolean): Color {
  if (!adjust) return foreground
  val background = CIELabUtils.fromRGB(getRGBColorComponents(null))
  val lab = CIELabUtils.fromRGB(foreground.getRGBColorComponents(null))
  if (abs(lab[0] - background[0]) >= MIN_LIGHTNESS_DISTANCE) return foreground
  lab[0] = if (background[0] >= 50f) (background[0] - MIN_LIGHTNESS_DISTANCE).coerceAtLeast(0f)
           else (background[0] + MIN_LIGHTNESS_DISTANCE).coerceAtMost(100f)
  val rgb = CIELabUtils.toRGB(lab).map { it.coerceIn(0f, 1f) }
  return Color(rgb[0], rgb[1], rgb[2], foreground.alpha / 255f)
}
