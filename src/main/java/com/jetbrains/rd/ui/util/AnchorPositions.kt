package com.jetbrains.rd.ui.util

import com.jetbrains.ide.model.uiautomation.BeAnchorPosition
import com.jetbrains.ide.model.uiautomation.BeAnchorPosition.*

/** Where an anchor lies along one side of a rectangle, as a part of the side's length. */
enum class Anchor(val value: Double) { START(0.0), MIDDLE(0.5), END(1.0) }

/** The horizontal anchor of a position. */
fun BeAnchorPosition.getXAnchor(): Anchor? = when (this) {
  TOP_LEFT, LEFT, BOTTOM_LEFT -> Anchor.START
  TOP, CENTER, BOTTOM -> Anchor.MIDDLE
  TOP_RIGHT, RIGHT, BOTTOM_RIGHT -> Anchor.END
}

/** The vertical anchor of a position. */
fun BeAnchorPosition.getYAnchor(): Anchor? = when (this) {
  TOP_LEFT, TOP, TOP_RIGHT -> Anchor.START
  LEFT, CENTER, RIGHT -> Anchor.MIDDLE
  BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT -> Anchor.END
}
