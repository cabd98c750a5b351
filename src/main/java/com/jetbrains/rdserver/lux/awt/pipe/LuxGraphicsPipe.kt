/*
 * Declares one method for each Graphics and Graphics2D drawing call, with the AWT signature and
 * the issuing Lux graphics prepended. The receiver therefore draws each operation in that
 * graphics' current state. The image calls also take a background colour and a transform.
 */
package com.jetbrains.rdserver.lux.awt.pipe

import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphics2D
import java.awt.Color
import java.awt.Image
import java.awt.Shape
import java.awt.font.GlyphVector
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.awt.image.BufferedImageOp
import java.awt.image.ImageObserver
import java.awt.image.RenderedImage
import java.awt.image.renderable.RenderableImage
import java.text.AttributedCharacterIterator

// Where a Lux graphics sends its draw operations, with the graphics whose state they are drawn in
interface LuxGraphicsPipe {
  /**
   * As with Graphics.drawImage, the Boolean result and the observer concern images that are still
   * loading. A null bgcolor means nothing is filled behind transparent pixels, and a null xform
   * adds no transform.
   */
  fun drawImage(g: LuxGraphics2D, img: Image, x: Int, y: Int, bgcolor: Color?, xform: AffineTransform?, observer: ImageObserver?): Boolean
  fun drawImage(g: LuxGraphics2D, img: Image, x: Int, y: Int, width: Int, height: Int, bgcolor: Color?, xform: AffineTransform?, observer: ImageObserver?): Boolean
  /**
   * Maps the source corners (sx1,sy1)-(sx2,sy2) of the image onto the destination corners
   * (dx1,dy1)-(dx2,dy2), scaling as needed.
   */
  fun drawImage(g: LuxGraphics2D, img: Image, dx1: Int, dy1: Int, dx2: Int, dy2: Int, sx1: Int, sy1: Int, sx2: Int, sy2: Int,
                bgcolor: Color?, xform: AffineTransform?, observer: ImageObserver?): Boolean
  fun drawImage(g: LuxGraphics2D, img: Image, xform: AffineTransform?, observer: ImageObserver?): Boolean
  /**
   * Filters the image through op, when one is given, then draws it at (x, y); like the Graphics2D
   * overload, this returns nothing.
   */
  fun drawImage(g: LuxGraphics2D, img: BufferedImage, op: BufferedImageOp?, x: Int, y: Int)
  fun drawRenderedImage(g: LuxGraphics2D, img: RenderedImage, xform: AffineTransform)
  fun drawRenderableImage(g: LuxGraphics2D, img: RenderableImage, xform: AffineTransform)
  fun draw(g: LuxGraphics2D, shape: Shape)
  fun fill(g: LuxGraphics2D, shape: Shape)
  fun drawLine(g: LuxGraphics2D, x1: Int, y1: Int, x2: Int, y2: Int)
  fun drawRect(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int)
  fun drawRoundRect(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int, arcWidth: Int, arcHeight: Int)
  fun drawOval(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int)
  fun drawArc(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)
  /**
   * Only the first nPoints entries of each array are used.
   */
  fun drawPolyline(g: LuxGraphics2D, xPoints: IntArray, yPoints: IntArray, nPoints: Int)
  fun drawPolygon(g: LuxGraphics2D, xPoints: IntArray, yPoints: IntArray, nPoints: Int)
  fun fillRect(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int)
  fun fillRoundRect(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int, arcWidth: Int, arcHeight: Int)
  fun fillOval(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int)
  fun fillArc(g: LuxGraphics2D, x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)
  fun fillPolygon(g: LuxGraphics2D, xPoints: IntArray, yPoints: IntArray, nPoints: Int)
  /**
   * Copies the w by h area at (x, y) to the same area shifted by (dx, dy).
   */
  fun copyArea(g: LuxGraphics2D, x: Int, y: Int, w: Int, h: Int, dx: Int, dy: Int)
  /**
   * Draws length chars of data starting at index offset, with the baseline of the first char at
   * (x, y).
   */
  fun drawChars(g: LuxGraphics2D, data: CharArray, offset: Int, length: Int, x: Int, y: Int)
  fun drawGlyphVector(g: LuxGraphics2D, glyphs: GlyphVector, x: Float, y: Float)
  fun drawString(g: LuxGraphics2D, str: String, x: Int, y: Int)
  fun drawString(g: LuxGraphics2D, str: String, x: Float, y: Float)
  fun drawString(g: LuxGraphics2D, iterator: AttributedCharacterIterator, x: Int, y: Int)
  /**
   * Unlike the Int overload, this one accepts a null iterator.
   */
  fun drawString(g: LuxGraphics2D, iterator: AttributedCharacterIterator?, x: Float, y: Float)
}
