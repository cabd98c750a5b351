/*
 * The mutable drawing attributes of a Lux graphics at one operation: a null field is unset, and
 * the transform is one object, never replaced, that starts as the identity.
 */
package com.jetbrains.rd.platform.codeWithMe.lux.awt

import java.awt.Color
import java.awt.Composite
import java.awt.Font
import java.awt.Paint
import java.awt.Shape
import java.awt.Stroke
import java.awt.geom.AffineTransform

// The drawing state of a Lux graphics at one draw operation
class LuxGraphicsState {
  var foregroundColor: Color? = null
  var backgroundColor: Color? = null
  val transform: AffineTransform = AffineTransform()
  var userClip: Shape? = null
  var font: Font? = null
  var fractionalMetrics: Boolean = false
  var textAliasing: Boolean = false
  var composite: Composite? = null
  var stroke: Stroke? = null
  var paint: Paint? = null
}
