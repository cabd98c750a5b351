// Stand-in of the Lux renderer (it draws the backend's drawing commands on the client; a renderer is not rebuilt here):
// a plain holder that lets the panel adapter run. It draws nothing and keeps no bitmap.
package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Graphics2D

/** Told of the renderer's work. */
interface LuxRendererListener

class LuxRenderer(private val lifetime: Lifetime, private val panel: LuxFrontendPanel, private val graphics: LxGraphics) {
  val listeners = mutableListOf<LuxRendererListener>()

  fun updateRenderer() {}

  fun draw(g: Graphics2D) {}

  fun getBitmapSizeInBytes(): Long = 0
}
