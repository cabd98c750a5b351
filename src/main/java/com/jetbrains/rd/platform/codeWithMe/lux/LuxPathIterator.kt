package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxPathShape
import java.awt.geom.PathIterator

/** Walks the segments of a path model as a [PathIterator], so that a [java.awt.geom.Path2D] can be rebuilt from it. */
class LuxPathIterator(private val shape: LxPathShape) : PathIterator {
  private var index = 0

  override fun getWindingRule(): Int = shape.windingMode

  override fun isDone(): Boolean = index >= shape.elements.size

  override fun next() {
    index++
  }

  override fun currentSegment(coords: FloatArray): Int {
    val element = shape.elements[index]
    element.coordinates.forEachIndexed { i, value -> coords[i] = value.toFloat() }
    return element.type
  }

  override fun currentSegment(coords: DoubleArray): Int {
    val element = shape.elements[index]
    element.coordinates.copyInto(coords)
    return element.type
  }
}
