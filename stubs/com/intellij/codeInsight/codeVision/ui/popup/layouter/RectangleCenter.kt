// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.codeInsight.codeVision.ui.popup.layouter

import java.awt.Point
import java.awt.Rectangle

/** The middle point of the rectangle. */
val Rectangle.center: Point get() = Point(x + width / 2, y + height / 2)
