package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.RgbColor
import java.awt.Color

/** The colour that a protocol colour model stands for. */
fun AbstractColor.toColor(): Color = when (this) {
  is RgbColor -> Color(red, green, blue, alpha)
  else -> throw IllegalArgumentException("No colour for ${javaClass.name}")
}

/** The protocol model of a colour. */
fun Color.toModel(): AbstractColor = RgbColor(red, green, blue, alpha)
