package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.geom.Area

// Moves clip shapes between user and device space of a Lux graphics
object LuxTransform {
  fun transformShape(shape: Shape?, transform: AffineTransform): Shape? =
    shape?.let { transform.createTransformedShape(it) }

  // A missing shape means no clip, so the other one is the intersection
  fun intersectShapes(first: Shape?, second: Shape?): Shape? {
    if (first == null) return second
    if (second == null) return first
    return Area(first).apply { intersect(Area(second)) }
  }
}
