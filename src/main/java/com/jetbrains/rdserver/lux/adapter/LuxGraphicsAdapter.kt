// Stand-in of the Lux renderer (the remote renderer is not rebuilt here): a bound window paints into a back buffer
// of its size; the draw operations are counted, and a flush hands them on to nothing.
package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.image.BufferedImage

class LuxGraphicsAdapter(lifetime: Lifetime, val connection: LuxHostConnection, private val adapter: LuxComponentAdapter, private val model: LxPanel) {
  private var collected = 0
  private var graphicsConfiguration: GraphicsConfiguration? = null

  var color: Color? = null
  var background: Color? = null
  var font: Font? = null

  val backBuffer: BufferedImage
    get() = BufferedImage(adapter.window.width.coerceAtLeast(1), adapter.window.height.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)

  init {
    lifetime.onTermination { dispose() }
  }

  fun createGraphics(): Graphics2D {
    collected++
    return backBuffer.createGraphics().also { g ->
      color?.let { g.color = it }
      background?.let { g.background = it }
      font?.let { g.font = it }
    }
  }

  fun getFontMetrics(font: Font): FontMetrics = backBuffer.createGraphics().getFontMetrics(font)

  fun setGraphicsConfiguration(gc: GraphicsConfiguration) {
    graphicsConfiguration = gc
  }

  fun drawOperationsCollected(): Int = collected

  fun flush() {
    collected = 0
  }

  fun clear() {
    collected = 0
  }

  fun dispose() {
    collected = 0
  }
}
