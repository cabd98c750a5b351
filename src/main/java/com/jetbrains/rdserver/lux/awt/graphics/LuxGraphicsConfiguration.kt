/*
 * Answers AWT's configuration queries from the device, bounds and two transforms fixed at
 * construction. The transform and bounds getters return copies, so a caller that changes what it
 * gets leaves this configuration unchanged.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.Transparency
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel
import java.awt.image.DirectColorModel

// A screen configuration of the client, as the backend's Lux windows see it
class LuxGraphicsConfiguration(
  private val device: GraphicsDevice,
  private val bounds: Rectangle,
  private val defaultTransform: AffineTransform,
  private val normalizingTransform: AffineTransform
) : GraphicsConfiguration() {
  override fun getDevice(): GraphicsDevice = device

  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()

  /**
   * An opaque request gets a 24-bit RGB model with no alpha channel, using masks 0xff0000, 0xff00
   * and 0xff; any other transparency falls back to the default ARGB model.
   */
  override fun getColorModel(transparency: Int): ColorModel =
    if (transparency == Transparency.OPAQUE) DirectColorModel(24, 0xff0000, 0xff00, 0xff) else ColorModel.getRGBdefault()

  override fun getDefaultTransform(): AffineTransform = AffineTransform(defaultTransform)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform(normalizingTransform)

  override fun getBounds(): Rectangle = Rectangle(bounds)
}
