/*
 * Implements a Graphics2D that keeps all AWT drawing state in its own fields and hands most
 * drawing calls, together with itself, to a LuxGraphicsPipe. The state covers colours, paint,
 * font, two rendering hints, composite, stroke, clip and transform, and getState copies it into a
 * LuxGraphicsState. The clip is kept in device space: it is converted with the transform current
 * when it is set, and mapped back through the inverse when it is read. New instances come from the
 * companion's create, and copies come from create(), which duplicates the state and may wrap the
 * copy through the JBR graphics utilities. The companion also holds two string tables, which are
 * decoded lazily and cached.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.awt.graphics

import com.intellij.ui.JBColor
import com.jetbrains.GraphicsUtils
import com.jetbrains.JBR
import com.jetbrains.rd.platform.codeWithMe.lux.LuxTransform
import com.jetbrains.rd.platform.codeWithMe.lux.XorCompositeStub
import com.jetbrains.rd.platform.codeWithMe.lux.awt.LuxGraphicsState
import com.jetbrains.rdserver.lux.awt.pipe.LuxGraphicsPipe
import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Composite
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.Paint
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.Shape
import java.awt.Stroke
import java.awt.font.FontRenderContext
import java.awt.font.GlyphVector
import java.awt.geom.AffineTransform
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.awt.image.BufferedImageOp
import java.awt.image.ImageObserver
import java.awt.image.RenderedImage
import java.awt.image.renderable.RenderableImage
import java.text.AttributedCharacterIterator
import kotlin.NotImplementedError
import kotlin.math.floor
import sun.font.FontDesignMetrics

/**
 * The constructor is private, so instances come only from the companion's create or from create().
 * The var fields are replaced whole on each set. _transform is a single mutable AffineTransform
 * that this instance changes in place, so no two instances may share it; create() and the
 * companion's create both pass in a fresh copy.
 */
@Suppress("RemoveExplicitSuperQualifier")
class LuxGraphics2D private constructor(
  private val _target: Component,
  private val _luxPipe: LuxGraphicsPipe,

  private var _configuration: GraphicsConfiguration,
  private val _transform: AffineTransform,

  private var _userClip: Shape?,
  private var _foregroundColor: Color,
  private var _backgroundColor: Color,
  private var _font: Font,
  private var _fractionalMetrics: Boolean,
  private var _textAliasing: Boolean,
  private var _composite: Composite,
  private var _stroke: Stroke,
  private var _paint: Paint) : Graphics2D(), GraphicsUtils.ConstrainableGraphics2D {

  /**
   * Copies every state field into a new instance, giving the copy its own AffineTransform so that
   * translating or scaling the copy leaves this one unchanged. The other fields pass the same
   * references, but the copy's setters reassign its own fields and leave this instance alone. The
   * result goes through wrapToRealGraphics, so callers may receive a JBR wrapper rather than the
   * LuxGraphics2D itself.
   */
  override fun create(): Graphics {
    val graphics2D = LuxGraphics2D(_target, _luxPipe, _configuration, AffineTransform(_transform), _userClip, _foregroundColor, _backgroundColor, _font, _fractionalMetrics, _textAliasing, _composite, _stroke, _paint)
    return wrapToRealGraphics(graphics2D)
  }

  override fun getDeviceConfiguration(): GraphicsConfiguration {
    return _configuration
  }

  /**
   * Resets the transform in place to the new configuration's default, which discards any
   * translate, scale or rotate applied so far. The stored clip is not converted again, so it keeps
   * the device coordinates it had under the old configuration.
   */
  fun setDeviceConfiguration(gc: LuxGraphicsConfiguration) {
    _configuration = gc
    _transform.setTransform(gc.defaultTransform)
  }

  override fun getColor(): Color {
    return _foregroundColor
  }

  /**
   * Sets both the foreground colour and the paint, so a colour set here becomes the active paint
   * as well. A null argument is ignored and leaves both values as they were.
   */
  override fun setColor(c: Color?) {
    if (c == null) return
    _foregroundColor = c
    _paint = c
  }

  override fun getFont(): Font {
    return _font
  }

  /**
   * The equality check skips the assignment when an equal font is set again, and a null argument
   * is ignored.
   */
  override fun setFont(font: Font?) {
    if (font == null) return
    if (font == _font) return
    _font = font
  }

  /**
   * Measures with this graphics' own FontRenderContext, so the metrics follow the current
   * transform and the text antialiasing and fractional metrics flags.
   */
  override fun getFontMetrics(font: Font): FontMetrics {
    return FontDesignMetrics.getMetrics(font, fontRenderContext)
  }

  /**
   * Expresses XOR mode as a composite. Both this method and setPaintMode go through setComposite,
   * and setPaintMode brings back plain SrcOver blending.
   */
  override fun setXORMode(color: Color?) {
    if (color == null) return
    composite = XorCompositeStub(color)
  }

  override fun setPaintMode() {
    composite = AlphaComposite.SrcOver
  }

  override fun getComposite(): Composite {
    return _composite
  }

  override fun setComposite(comp: Composite?) {
    if (comp == null) return
    _composite = comp
  }

  override fun getPaint(): Paint {
    return _paint
  }

  /**
   * A Color paint is sent through setColor, so the foreground colour follows it. A non-Color
   * paint, such as a gradient, changes only _paint, and getColor keeps returning the last Color.
   */
  override fun setPaint(paint: Paint?) {
    if (paint == null) return
    if (paint is Color) {
      color = paint
      return
    }
    _paint = paint
  }

  override fun getStroke(): Stroke {
    return _stroke
  }

  override fun setStroke(s: Stroke?) {
    if (s == null) return

    _stroke = s
  }

  override fun getBackground(): Color {
    return _backgroundColor
  }

  override fun setBackground(color: Color?) {
    if (color == null) return
    _backgroundColor = color
  }

  /**
   * Returns the bounds in user space, because getClip first maps the stored device clip back
   * through the inverse transform.
   */
  override fun getClipBounds(): Rectangle? {
    return getClip()?.bounds
  }

  override fun clipRect(x: Int, y: Int, width: Int, height: Int) {
    clip(Rectangle(x, y, width, height))
  }

  override fun setClip(x: Int, y: Int, width: Int, height: Int) {
    setClip(Rectangle(x, y, width, height))
  }

  /**
   * Converts the clip with the transform in force at the moment of the call and stores the
   * device-space result. A later translate or scale therefore does not move the clip on the
   * device; only its user-space view returned by getClip changes.
   */
  override fun setClip(clip: Shape?) {
    _userClip = LuxTransform.transformShape(clip, _transform)
  }

  /**
   * createInverse throws NoninvertibleTransformException when the transform is singular, for
   * example after scale(0.0, 0.0), so reading the clip fails in that state.
   */
  override fun getClip(): Shape? {
    return LuxTransform.transformShape(_userClip, _transform.createInverse())
  }

  /**
   * Converts the new shape into device space with the current transform, then intersects it with
   * the stored clip, so repeated calls can only narrow the clip.
   */
  override fun clip(s: Shape?) {
    _userClip = LuxTransform.intersectShapes(_userClip, LuxTransform.transformShape(s, _transform))!!
  }

  /**
   * The drawImage overloads pass this instance to the pipe so it can read the current state. The
   * trailing null fills a pipe parameter that this class never supplies.
   */
  override fun drawImage(img: Image, x: Int, y: Int, observer: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, x, y, null, null, observer)
  }

  override fun drawImage(img: Image, x: Int, y: Int, bgcolor: Color?, observer: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, x, y, bgcolor, null, observer)
  }

  override fun drawImage(img: Image, x: Int, y: Int, width: Int, height: Int, bgcolor: Color?, observer: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, x, y, width, height, bgcolor, null, observer)
  }

  override fun drawImage(img: Image, x: Int, y: Int, width: Int, height: Int, observer: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, x, y, width, height, null, null, null)
  }

  override fun drawImage(img: Image, dx1: Int, dy1: Int, dx2: Int, dy2: Int, sx1: Int, sy1: Int, sx2: Int, sy2: Int, observer: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, null, observer)
  }

  override fun drawImage(img: Image, dx1: Int, dy1: Int, dx2: Int, dy2: Int, sx1: Int, sy1: Int, sx2: Int, sy2: Int, bgcolor: Color?, observer: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, null, observer)
  }

  override fun drawRenderedImage(img: RenderedImage, xform: AffineTransform) {
    _luxPipe.drawRenderedImage(this, img, xform)
  }

  override fun drawRenderableImage(img: RenderableImage, xform: AffineTransform) {
    _luxPipe.drawRenderableImage(this, img, xform)
  }

  override fun drawImage(img: Image, xform: AffineTransform?, obs: ImageObserver?): Boolean {
    return _luxPipe.drawImage(this, img, xform, obs)
  }

  override fun drawImage(img: BufferedImage, op: BufferedImageOp?, x: Int, y: Int) {
    _luxPipe.drawImage(this, img, op, x, y)
  }

  /**
   * Tests against the shape in the coordinates given, without applying the transform or the clip.
   * With onStroke set, the outline the current stroke would produce is tested instead, so a
   * rectangle that touches only the width of a drawn line still counts as a hit.
   */
  override fun hit(rect: Rectangle, s: Shape, onStroke: Boolean): Boolean {
    var shape = s
    if (onStroke) {
      shape = _stroke.createStrokedShape(s)
    }
    return shape.intersects(rect)
  }

  /**
   * Sends the shape untransformed; the pipe receives this instance and can read the transform,
   * clip and paint from it.
   */
  override fun draw(shape: Shape) {
    _luxPipe.draw(this, shape)
  }

  override fun fill(shape: Shape) {
    _luxPipe.fill(this, shape)
  }

  override fun clearRect(x: Int, y: Int, width: Int, height: Int) {
    val seed = 134852094377314L.toInt()
    val reason = decodeOuter(-1288811310 + 15341, 1288811310 - 38680, seed)
    throw NotImplementedError(decodeOuter(-1288811310 + 15334, 1288811310 - 31348, seed) + reason)
  }

  /**
   * The integer primitives below pass their arguments straight through with this instance. No
   * coordinate is transformed or clipped at this level.
   */
  override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
    _luxPipe.drawLine(this, x1, y1, x2, y2)
  }

  override fun drawRect(x: Int, y: Int, width: Int, height: Int) {
    _luxPipe.drawRect(this, x, y, width, height)
  }

  override fun drawRoundRect(x: Int, y: Int, width: Int, height: Int, arcWidth: Int, arcHeight: Int) {
    _luxPipe.drawRoundRect(this, x, y, width, height, arcWidth, arcHeight)
  }

  override fun drawOval(x: Int, y: Int, width: Int, height: Int) {
    _luxPipe.drawOval(this, x, y, width, height)
  }

  override fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
    _luxPipe.drawArc(this, x, y, width, height, startAngle, arcAngle)
  }

  override fun drawPolyline(xPoints: IntArray, yPoints: IntArray, nPoints: Int) {
    _luxPipe.drawPolyline(this, xPoints, yPoints, nPoints)
  }

  override fun drawPolygon(xPoints: IntArray, yPoints: IntArray, nPoints: Int) {
    _luxPipe.drawPolygon(this, xPoints, yPoints, nPoints)
  }

  override fun fillRect(x: Int, y: Int, width: Int, height: Int) {
    _luxPipe.fillRect(this, x, y, width, height)
  }

  override fun fillRoundRect(x: Int, y: Int, width: Int, height: Int, arcWidth: Int, arcHeight: Int) {
    _luxPipe.fillRoundRect(this, x, y, width, height, arcWidth, arcHeight)
  }

  override fun fillOval(x: Int, y: Int, width: Int, height: Int) {
    _luxPipe.fillOval(this, x, y, width, height)
  }

  override fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
    _luxPipe.fillArc(this, x, y, width, height, startAngle, arcAngle)
  }

  override fun fillPolygon(xPoints: IntArray, yPoints: IntArray, nPoints: Int) {
    _luxPipe.fillPolygon(this, xPoints, yPoints, nPoints)
  }

  /**
   * The copy offsets dx and dy go to the pipe unchanged and in user units, like the area
   * coordinates.
   */
  override fun copyArea(x: Int, y: Int, w: Int, h: Int, dx: Int, dy: Int) {
    _luxPipe.copyArea(this, x, y, w, h, dx, dy)
  }

  /**
   * The text calls pass the string or characters and the baseline position. The font and the hints
   * used for layout are read from this instance's state rather than passed in.
   */
  override fun drawChars(data: CharArray, offset: Int, length: Int, x: Int, y: Int) {
    _luxPipe.drawChars(this, data, offset, length, x, y)
  }

  override fun drawGlyphVector(g: GlyphVector, x: Float, y: Float) {
    _luxPipe.drawGlyphVector(this, g, x, y)
  }

  override fun drawString(str: String, x: Int, y: Int) {
    _luxPipe.drawString(this, str, x, y)
  }

  override fun drawString(str: String, x: Float, y: Float) {
    _luxPipe.drawString(this, str, x, y)
  }

  override fun drawString(iterator: AttributedCharacterIterator, x: Int, y: Int) {
    _luxPipe.drawString(this, iterator, x, y)
  }

  override fun drawString(iterator: AttributedCharacterIterator?, x: Float, y: Float) {
    _luxPipe.drawString(this, iterator, x, y)
  }

  /**
   * Goes through addRenderingHints with a one-entry map. Only the text antialiasing and fractional
   * metrics keys are kept; any other key is accepted and dropped.
   */
  override fun setRenderingHint(hintKey: RenderingHints.Key, hintValue: Any?) {
    addRenderingHints(mapOf(hintKey to hintValue))
  }

  /**
   * A key that is absent leaves its flag unchanged. Any value other than the explicit OFF value
   * turns the flag on, so VALUE_TEXT_ANTIALIAS_DEFAULT or an LCD mode sets _textAliasing to true.
   */
  override fun addRenderingHints(hints: Map<*, *>) {
    var aa = hints[RenderingHints.KEY_TEXT_ANTIALIASING]
    when (aa) {
      null -> Unit
      RenderingHints.VALUE_TEXT_ANTIALIAS_OFF -> _textAliasing = false
      else -> _textAliasing = true
    }

    aa = hints[RenderingHints.KEY_FRACTIONALMETRICS]
    when (aa) {
      // The null branch only ends the method early, because nothing follows the fractional metrics
      // check.
      null -> return
      RenderingHints.VALUE_FRACTIONALMETRICS_OFF -> _fractionalMetrics = false
      else -> _fractionalMetrics = true
    }
  }

  /**
   * Unlike addRenderingHints, this first turns both flags off. A key missing from the map
   * therefore ends up off rather than keeping its earlier value.
   */
  override fun setRenderingHints(hints: Map<*, *>) {
    _textAliasing = false
    _fractionalMetrics = false

    addRenderingHints(hints)
  }

  /**
   * Looks the key up in a map that getRenderingHints builds anew on each call, so any key other
   * than the two tracked ones returns null.
   */
  override fun getRenderingHint(hintKey: RenderingHints.Key): Any? {
    return renderingHints[hintKey]
  }

  /**
   * Reports only the two tracked keys and maps each flag to ON or OFF. A DEFAULT value set earlier
   * is therefore read back as ON.
   */
  override fun getRenderingHints(): RenderingHints {
    val hints = RenderingHints(mapOf(
      RenderingHints.KEY_TEXT_ANTIALIASING to if (_textAliasing) RenderingHints.VALUE_TEXT_ANTIALIAS_ON else RenderingHints.VALUE_TEXT_ANTIALIAS_OFF,
      RenderingHints.KEY_FRACTIONALMETRICS to if (_fractionalMetrics) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF))
    return hints
  }

  /**
   * Builds the context from the live transform and the two flags. The flags are passed as plain
   * booleans, so finer hint values such as LCD modes are lost.
   */
  override fun getFontRenderContext(): FontRenderContext {
    return FontRenderContext(_transform, _textAliasing, _fractionalMetrics)
  }

  override fun translate(x: Int, y: Int) {
    translate(x.toDouble(), y.toDouble())
  }

  /**
   * This method and the rotate, scale and shear methods below compose into the shared transform in
   * place, affecting later drawing and later clip calls but not the clip already stored.
   */
  override fun translate(tx: Double, ty: Double) {
    _transform.translate(tx, ty)
  }

  override fun rotate(theta: Double) {
    _transform.rotate(theta)
  }

  override fun rotate(theta: Double, x: Double, y: Double) {
    _transform.rotate(theta, x, y)
  }

  override fun scale(sx: Double, sy: Double) {
    _transform.scale(sx, sy)
  }

  override fun shear(shx: Double, shy: Double) {
    _transform.shear(shx, shy)
  }

  /**
   * A null argument is ignored. concatenate applies tx before the existing transform, the same as
   * the other Graphics2D transform calls.
   */
  override fun transform(tx: AffineTransform?) {
    if (tx == null) return
    _transform.concatenate(tx)
  }

  /**
   * Copies the values into the existing transform object, so this instance keeps no reference to
   * the caller's tx. A null argument is ignored.
   */
  override fun setTransform(tx: AffineTransform?) {
    if (tx == null) return
    _transform.setTransform(tx)
  }

  /**
   * Returns a copy, so a caller that changes the result does not change this graphics.
   */
  override fun getTransform(): AffineTransform {
    return AffineTransform(_transform)
  }

  override fun getDestination(): Any {
    return _target
  }

  /**
   * Moves the origin to the region's corner, then clips to its size in the translated space.
   * Fractional sizes are floored: the region (2.5, 3.0, 10.7, 4.9) translates by 2.5, 3.0 and
   * clips to 0, 0, 10, 4. A null region does nothing.
   */
  override fun constrain(region: Rectangle2D?) {
    if (region == null) return
    translate(region.x, region.y)
    clipRect(0, 0, floor(region.width).toInt(), floor(region.height).toInt())
  }

  /**
   * Same as the Rectangle2D version, but the whole-number size needs no flooring.
   */
  override fun constrain(x: Int, y: Int, w: Int, h: Int) {
    translate(x, y)
    clipRect(0, 0, w, h)
  }

  /**
   * Builds a snapshot. The transform is copied into the state's own AffineTransform, so later
   * translations here do not reach it. The other entries are the current references, read through
   * the property getters, which return the backing fields directly.
   */
  fun getState(): LuxGraphicsState {
    // [LuxGraphicsState, fgColor, bgColor, transform, userClip, font, fractionalMetrics?, textAliasing?, composition, stroke, paint]
    val state = LuxGraphicsState()
    state.foregroundColor = color
    state.backgroundColor = background
    state.transform.setTransform(_transform)
    state.userClip = _userClip
    state.font = font
    state.fractionalMetrics = _fractionalMetrics
    state.textAliasing = _textAliasing
    state.composite = composite
    state.stroke = stroke
    state.paint = paint
    return state
  }

  override fun dispose() {
  }

  /**
   * Holds the factory, the JBR wrapping helper and two string tables that are decoded on demand.
   */
  companion object {
    /**
     * Each encoded array is filled once by the init block that follows it. The matching decoded
     * array has the same size and caches results filled in by the decode method.
     */
    private val encodedOuter: Array<String?>
    private val decodedOuter: Array<String?>

    // Encrypted string table: length-prefixed chunks, each char XOR-masked with a per-chunk key.
    init {
      val strings = arrayOfNulls<String>(29)
      var count = 0
      var data = ""
      var key = 29
      var length = 2
      var index = -1
      var lastChunk = false
      while (true) {
        index++
        val cs = data.substring(index, index + length).toCharArray()
        for (j in cs.indices) {
          // The mask repeats every seven characters by position within the chunk and is combined
          // with the chunk key before the XOR.
          val mask = when (j % 7) {
            0 -> 111
            1 -> 126
            2 -> 43
            3 -> 118
            4 -> 93
            5 -> 86
            else -> 20
          }
          cs[j] = (cs[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(cs).intern()
        index += length
        // The character just after a chunk gives the next chunk's length. When the data runs out,
        // the loop either stops, on the second pass, or starts a second pass with a new key and
        // starting length.
        if (index < data.length) {
          length = data[index].code
          continue
        }
        if (lastChunk) break
        data = ""
        length = 21
        index = -1
        key = 23
        lastChunk = true
      }
      encodedOuter = strings
      decodedOuter = arrayOfNulls(29)
    }

    private val encodedCompanion: Array<String?>
    private val decodedCompanion: Array<String?>

    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var key = 7
      var length = 6
      var index = -1
      var lastChunk = false
      while (true) {
        index++
        val cs = data.substring(index, index + length).toCharArray()
        for (j in cs.indices) {
          val mask = when (j % 7) {
            0 -> 114
            1 -> 117
            2 -> 75
            3 -> 76
            4 -> 107
            5 -> 102
            else -> 112
          }
          cs[j] = (cs[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(cs).intern()
        index += length
        if (index < data.length) {
          length = data[index].code
          continue
        }
        if (lastChunk) break
        data = ""
        length = 6
        index = -1
        key = 82
        lastChunk = true
      }
      encodedCompanion = strings
      decodedCompanion = arrayOfNulls(9)
    }

    // Lazily decrypts and caches an entry of the outer string table.
    private fun decodeOuter(id: Int, salt: Int, seed: Int): String {
      // Derives the table slot from the three arguments and keeps the low 16 bits. An index
      // outside the 29 entries throws ArrayIndexOutOfBoundsException.
      val index = (id xor seed xor 0x35d6) and 0xFFFF
      // Each slot is decoded at most once in normal use. Two concurrent first calls may both
      // decode it, but they store the same result because the inputs are identical.
      if (decodedOuter[index] == null) {
        val cs = encodedOuter[index]!!.toCharArray()
        // The first character's low byte selects a shift from a 256-entry lookup. The first
        // character is then unscrambled along with the others.
        val shift = when (cs[0].code and 255) {
          0 -> 43
          1 -> 176
          2 -> 63
          3 -> 223
          4 -> 88
          5 -> 1
          6 -> 31
          7 -> 141
          8 -> 146
          9 -> 251
          10 -> 224
          11 -> 254
          12 -> 239
          13 -> 47
          14 -> 102
          15 -> 128
          16 -> 129
          17 -> 153
          18 -> 7
          19 -> 101
          20 -> 45
          21 -> 142
          22 -> 90
          23 -> 156
          24 -> 73
          25 -> 98
          26 -> 236
          27 -> 23
          28 -> 60
          29 -> 195
          30 -> 243
          31 -> 171
          32 -> 8
          33 -> 116
          34 -> 190
          35 -> 222
          36 -> 194
          37 -> 111
          38 -> 127
          39 -> 155
          40 -> 68
          41 -> 241
          42 -> 152
          43 -> 26
          44 -> 48
          45 -> 19
          46 -> 162
          47 -> 100
          48 -> 168
          49 -> 61
          50 -> 182
          51 -> 2
          52 -> 29
          53 -> 232
          54 -> 89
          55 -> 105
          56 -> 248
          57 -> 253
          58 -> 25
          59 -> 71
          60 -> 197
          61 -> 193
          62 -> 188
          63 -> 44
          64 -> 103
          65 -> 220
          66 -> 82
          67 -> 225
          68 -> 91
          69 -> 18
          70 -> 217
          71 -> 180
          72 -> 92
          73 -> 115
          74 -> 204
          75 -> 233
          76 -> 76
          77 -> 83
          78 -> 205
          79 -> 27
          80 -> 122
          81 -> 11
          82 -> 94
          83 -> 81
          84 -> 160
          85 -> 135
          86 -> 109
          87 -> 22
          88 -> 20
          89 -> 165
          90 -> 117
          91 -> 166
          92 -> 181
          93 -> 64
          94 -> 172
          95 -> 159
          96 -> 125
          97 -> 104
          98 -> 96
          99 -> 65
          100 -> 14
          101 -> 126
          102 -> 97
          103 -> 175
          104 -> 53
          105 -> 6
          106 -> 185
          107 -> 0
          108 -> 39
          109 -> 87
          110 -> 66
          111 -> 186
          112 -> 69
          113 -> 62
          114 -> 145
          115 -> 84
          116 -> 215
          117 -> 133
          118 -> 78
          119 -> 221
          120 -> 17
          121 -> 231
          122 -> 226
          123 -> 163
          124 -> 37
          125 -> 130
          126 -> 80
          127 -> 38
          128 -> 5
          129 -> 51
          130 -> 151
          131 -> 242
          132 -> 9
          133 -> 161
          134 -> 57
          135 -> 199
          136 -> 212
          137 -> 174
          138 -> 164
          139 -> 198
          140 -> 209
          141 -> 235
          142 -> 158
          143 -> 132
          144 -> 167
          145 -> 247
          146 -> 136
          147 -> 13
          148 -> 52
          149 -> 154
          150 -> 54
          151 -> 147
          152 -> 59
          153 -> 196
          154 -> 21
          155 -> 85
          156 -> 131
          157 -> 245
          158 -> 134
          159 -> 192
          160 -> 178
          161 -> 150
          162 -> 179
          163 -> 67
          164 -> 49
          165 -> 227
          166 -> 12
          167 -> 123
          168 -> 229
          169 -> 173
          170 -> 143
          171 -> 114
          172 -> 113
          173 -> 77
          174 -> 35
          175 -> 24
          176 -> 72
          177 -> 184
          178 -> 110
          179 -> 46
          180 -> 210
          181 -> 118
          182 -> 250
          183 -> 183
          184 -> 240
          185 -> 10
          186 -> 140
          187 -> 238
          188 -> 15
          189 -> 214
          190 -> 148
          191 -> 70
          192 -> 34
          193 -> 201
          194 -> 95
          195 -> 244
          196 -> 121
          197 -> 191
          198 -> 255
          199 -> 249
          200 -> 106
          201 -> 189
          202 -> 40
          203 -> 208
          204 -> 120
          205 -> 206
          206 -> 74
          207 -> 108
          208 -> 216
          209 -> 203
          210 -> 58
          211 -> 218
          212 -> 4
          213 -> 246
          214 -> 93
          215 -> 42
          216 -> 36
          217 -> 56
          218 -> 234
          219 -> 219
          220 -> 230
          221 -> 33
          222 -> 99
          223 -> 169
          224 -> 79
          225 -> 177
          226 -> 3
          227 -> 252
          228 -> 50
          229 -> 137
          230 -> 28
          231 -> 16
          232 -> 207
          233 -> 75
          234 -> 228
          235 -> 138
          236 -> 32
          237 -> 144
          238 -> 41
          239 -> 124
          240 -> 86
          241 -> 55
          242 -> 149
          243 -> 30
          244 -> 211
          245 -> 213
          246 -> 237
          247 -> 112
          248 -> 170
          249 -> 119
          250 -> 107
          251 -> 200
          252 -> 202
          253 -> 157
          254 -> 139
          else -> 187
        }
        // Salt and seed are XORed into one value that supplies both rolling keys in unscramble.
        decodedOuter[index] = unscramble(cs, salt xor seed, shift)
      }
      return decodedOuter[index]!!
    }

    // Lazily decrypts and caches an entry of the companion string table.
    private fun decodeCompanion(id: Int, salt: Int, seed: Int): String {
      // Works the same way as decodeOuter, but with its own constant, table and shift lookup, and
      // the index must fall within the nine companion entries.
      val index = (id xor seed xor 0xffffad20.toInt()) and 0xFFFF
      if (decodedCompanion[index] == null) {
        val cs = encodedCompanion[index]!!.toCharArray()
        val shift = when (cs[0].code and 255) {
          0 -> 1
          1 -> 25
          2 -> 134
          3 -> 138
          4 -> 171
          5 -> 191
          6 -> 149
          7 -> 213
          8 -> 203
          9 -> 206
          10 -> 228
          11 -> 187
          12 -> 235
          13 -> 102
          14 -> 94
          15 -> 83
          16 -> 51
          17 -> 97
          18 -> 158
          19 -> 119
          20 -> 127
          21 -> 243
          22 -> 205
          23 -> 92
          24 -> 248
          25 -> 211
          26 -> 190
          27 -> 174
          28 -> 11
          29 -> 222
          30 -> 59
          31 -> 126
          32 -> 12
          33 -> 208
          34 -> 52
          35 -> 72
          36 -> 26
          37 -> 230
          38 -> 57
          39 -> 207
          40 -> 114
          41 -> 241
          42 -> 9
          43 -> 195
          44 -> 29
          45 -> 37
          46 -> 28
          47 -> 251
          48 -> 6
          49 -> 35
          50 -> 182
          51 -> 82
          52 -> 168
          53 -> 36
          54 -> 234
          55 -> 160
          56 -> 47
          57 -> 44
          58 -> 73
          59 -> 216
          60 -> 204
          61 -> 161
          62 -> 46
          63 -> 252
          64 -> 173
          65 -> 231
          66 -> 175
          67 -> 210
          68 -> 132
          69 -> 88
          70 -> 164
          71 -> 185
          72 -> 38
          73 -> 176
          74 -> 133
          75 -> 186
          76 -> 129
          77 -> 118
          78 -> 152
          79 -> 178
          80 -> 42
          81 -> 54
          82 -> 58
          83 -> 177
          84 -> 169
          85 -> 34
          86 -> 128
          87 -> 65
          88 -> 30
          89 -> 141
          90 -> 123
          91 -> 22
          92 -> 120
          93 -> 167
          94 -> 14
          95 -> 196
          96 -> 109
          97 -> 227
          98 -> 209
          99 -> 155
          100 -> 236
          101 -> 144
          102 -> 237
          103 -> 221
          104 -> 39
          105 -> 69
          106 -> 89
          107 -> 2
          108 -> 181
          109 -> 220
          110 -> 145
          111 -> 189
          112 -> 79
          113 -> 180
          114 -> 202
          115 -> 49
          116 -> 105
          117 -> 40
          118 -> 13
          119 -> 201
          120 -> 223
          121 -> 246
          122 -> 41
          123 -> 194
          124 -> 23
          125 -> 170
          126 -> 225
          127 -> 0
          128 -> 117
          129 -> 165
          130 -> 101
          131 -> 87
          132 -> 98
          133 -> 18
          134 -> 33
          135 -> 192
          136 -> 8
          137 -> 139
          138 -> 108
          139 -> 148
          140 -> 198
          141 -> 16
          142 -> 219
          143 -> 104
          144 -> 91
          145 -> 45
          146 -> 121
          147 -> 122
          148 -> 80
          149 -> 74
          150 -> 93
          151 -> 199
          152 -> 7
          153 -> 242
          154 -> 245
          155 -> 53
          156 -> 107
          157 -> 5
          158 -> 150
          159 -> 4
          160 -> 78
          161 -> 154
          162 -> 110
          163 -> 131
          164 -> 17
          165 -> 224
          166 -> 153
          167 -> 50
          168 -> 124
          169 -> 3
          170 -> 24
          171 -> 27
          172 -> 99
          173 -> 218
          174 -> 212
          175 -> 247
          176 -> 20
          177 -> 84
          178 -> 239
          179 -> 43
          180 -> 112
          181 -> 96
          182 -> 162
          183 -> 214
          184 -> 157
          185 -> 64
          186 -> 253
          187 -> 103
          188 -> 125
          189 -> 143
          190 -> 233
          191 -> 21
          192 -> 193
          193 -> 254
          194 -> 10
          195 -> 60
          196 -> 147
          197 -> 106
          198 -> 56
          199 -> 19
          200 -> 240
          201 -> 172
          202 -> 15
          203 -> 66
          204 -> 48
          205 -> 146
          206 -> 63
          207 -> 166
          208 -> 81
          209 -> 232
          210 -> 255
          211 -> 67
          212 -> 229
          213 -> 130
          214 -> 75
          215 -> 200
          216 -> 55
          217 -> 249
          218 -> 100
          219 -> 159
          220 -> 68
          221 -> 188
          222 -> 151
          223 -> 111
          224 -> 115
          225 -> 77
          226 -> 140
          227 -> 86
          228 -> 95
          229 -> 76
          230 -> 217
          231 -> 183
          232 -> 238
          233 -> 31
          234 -> 142
          235 -> 70
          236 -> 163
          237 -> 32
          238 -> 71
          239 -> 156
          240 -> 197
          241 -> 116
          242 -> 113
          243 -> 179
          244 -> 226
          245 -> 90
          246 -> 215
          247 -> 62
          248 -> 250
          249 -> 85
          250 -> 184
          251 -> 137
          252 -> 61
          253 -> 135
          254 -> 136
          else -> 244
        }
        decodedCompanion[index] = unscramble(cs, salt xor seed, shift)
      }
      return decodedCompanion[index]!!
    }

    // Even and odd chars use separate rolling keys derived from the low and high byte of the mixed seed.
    private fun unscramble(cs: CharArray, mixed: Int, shift: Int): String {
      // Subtracts the shift from the low byte and wraps the result into 0..255. For example, a low
      // byte of 10 and a shift of 30 give -20, which becomes 236.
      var evenKey = (mixed and 0xFF) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from bits 8 to 15 of the mixed value, with the same subtraction and
      // wrap.
      var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in cs.indices) {
        if (j % 2 == 0) {
          cs[j] = (cs[j].code xor evenKey).toChar()
          // Rotates the key right by three bits within eight bits, then mixes in the character
          // just decoded. Each key therefore depends on earlier output, and the characters must be
          // processed in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[j].code) and 0xFF
        } else {
          cs[j] = (cs[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[j].code) and 0xFF
        }
      }
      return String(cs).intern()
    }

    /**
     * Copies the component's default transform so that later translate or scale calls do not
     * change the configuration's own transform. The start state differs from itself on purpose in
     * the code shown: the foreground, background and paint are three different colours until
     * setColor is called. The font is plain style at size 12, and both hints are on. Unlike
     * create(), the result is returned without JBR wrapping.
     */
    fun create(target: Component, pipe: LuxGraphicsPipe): LuxGraphics2D {
      val graphicsConfig = target.graphicsConfiguration
      val transform = AffineTransform(graphicsConfig.defaultTransform)
      val graphics = LuxGraphics2D(
        _target = target,
        _luxPipe = pipe,
        _configuration = graphicsConfig,
        _transform = transform,
        _userClip = null,
        _foregroundColor = JBColor.CYAN,
        _backgroundColor = JBColor.MAGENTA,
        _font = Font(decodeCompanion(-270397410 - 3148, 270397410 - 267, 56105428168439L.toInt()), 0, 0xc),
        _fractionalMetrics = true,
        _textAliasing = true,
        _composite = AlphaComposite.SrcOver,
        _stroke = BasicStroke(),
        _paint = JBColor.YELLOW,
      )

      return graphics
    }

    /**
     * When the JBR graphics utilities are unavailable, the LuxGraphics2D itself is returned.
     * Otherwise it is passed both as the delegate and as the ConstrainableGraphics2D
     * implementation, which this class provides through its constrain methods.
     */
    private fun wrapToRealGraphics(luxGraphics: LuxGraphics2D): Graphics2D {
      val utils = JBR.getGraphicsUtils() ?: return luxGraphics
      return utils.createConstrainableGraphics(luxGraphics, luxGraphics)
    }
  }
}
