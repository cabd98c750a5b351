package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.codeWithMe.model.TextAntiAliasing
import java.awt.RenderingHints

/** The protocol's antialiasing of a text antialiasing hint of the runtime (any LCD hint is subpixel). */
fun textAntiAliasingHintToLx(hint: Any): TextAntiAliasing = when (hint) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT -> TextAntiAliasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> TextAntiAliasing.Greyscale
  else -> TextAntiAliasing.Subpixel
}

/** The runtime's text antialiasing hint of the protocol's antialiasing. */
fun TextAntiAliasing.toAwtHint(): Any = when (this) {
  TextAntiAliasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  TextAntiAliasing.Greyscale -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  TextAntiAliasing.Subpixel -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
}

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
