/*
 * Paints XOR mode by hand: each destination pixel's colour is read through its colour model, XORed
 * with the source colour and the mode colour, and written back.
 */
package com.jetbrains.rd.platform.codeWithMe.lux

import java.awt.Color
import java.awt.Composite
import java.awt.CompositeContext
import java.awt.RenderingHints
import java.awt.image.ColorModel
import java.awt.image.Raster
import java.awt.image.WritableRaster

// The XOR paint mode of a Lux graphics: carries the XOR colour to the client, and paints it locally as well
class XorCompositeStub(val color: Color) : Composite {
  override fun createContext(srcColorModel: ColorModel, dstColorModel: ColorModel, hints: RenderingHints?): CompositeContext =
    object : CompositeContext {
      override fun compose(src: Raster, dstIn: Raster, dstOut: WritableRaster) {
        val xor = color.rgb
        for (y in 0 until dstOut.height) {
          for (x in 0 until dstOut.width) {
            // Each raster is read at its own minX and minY offset, because the three rasters need
            // not share an origin.
            val source = srcColorModel.getRGB(src.getDataElements(x + src.minX, y + src.minY, null))
            val target = dstColorModel.getRGB(dstIn.getDataElements(x + dstIn.minX, y + dstIn.minY, null))
            // Only the low 24 colour bits are XORed and the target's alpha is kept: source
            // 0x00FF00, mode 0x0000FF and target 0x80000000 give 0x8000FFFF.
            val result = (source xor xor xor target) and 0xffffff or (target and 0xff000000.toInt())
            dstOut.setDataElements(x + dstOut.minX, y + dstOut.minY, dstColorModel.getDataElements(result, null))
          }
        }
      }

      // The context holds nothing, so there is nothing to free.
      override fun dispose() {}
    }
}
