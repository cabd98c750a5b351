/*
 * Converts values between AWT/Java2D types (fonts, shapes, strokes, points, sizes, rectangles,
 * composites, cursors, transforms) and the Lx model types in both directions, and maps points and
 * sizes between a panel and the window around it. Messages for unsupported cases and a few font
 * names come from a table that decodeTable builds once at initialization; decodeString unpacks
 * single entries and caches each result. Many converters first call a siteN helper, and their
 * catch blocks pass any IllegalStateException to another siteN helper, which returns the exception
 * that is thrown instead. Each siteN links its CallSite lazily through CallSiteBootstrap. It
 * stores the CallSite, or the linkage failure, in a shared LinkageCell slot, so later calls reuse
 * that outcome.
 */
package com.jetbrains.rd.platform.codeWithMe.lux

import com.intellij.openapi.editor.impl.FontFamilyDescriptor
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.CallSiteBootstrap
import com.jetbrains.rd.ide.model.LxAbstractComponent
import com.jetbrains.rd.ide.model.LxAffineTransform
import com.jetbrains.rd.ide.model.LxAlphaComposite
import com.jetbrains.rd.ide.model.LxArcShape
import com.jetbrains.rd.ide.model.LxBasicStroke
import com.jetbrains.rd.ide.model.LxComposite
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCubicCurveShape
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxCustomStroke
import com.jetbrains.rd.ide.model.LxDefaultCursor
import com.jetbrains.rd.ide.model.LxDialog
import com.jetbrains.rd.ide.model.LxEllipseShape
import com.jetbrains.rd.ide.model.LxFont
import com.jetbrains.rd.ide.model.LxFrame
import com.jetbrains.rd.ide.model.LxLineShape
import com.jetbrains.rd.ide.model.LxPathElement
import com.jetbrains.rd.ide.model.LxPathShape
import com.jetbrains.rd.ide.model.LxPlainFont
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxPolygonShape
import com.jetbrains.rd.ide.model.LxQuadCurveShape
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxRectShape
import com.jetbrains.rd.ide.model.LxRoundRectShape
import com.jetbrains.rd.ide.model.LxShape
import com.jetbrains.rd.ide.model.LxSize
import com.jetbrains.rd.ide.model.LxStroke
import com.jetbrains.rd.ide.model.LxSubFamilyFont
import com.jetbrains.rd.ide.model.LxXorComposite
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.platform.colors.toModel

import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Component
import java.awt.Composite
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.Insets
import java.awt.Point
import java.awt.Polygon
import java.awt.Rectangle
import java.awt.Shape
import java.awt.Stroke
import java.awt.Window
import java.awt.geom.AffineTransform
import java.awt.geom.Arc2D
import java.awt.geom.CubicCurve2D
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D
import java.awt.geom.PathIterator
import java.awt.geom.Point2D
import java.awt.geom.QuadCurve2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.invoke.WrongMethodTypeException
import java.util.concurrent.atomic.AtomicReferenceArray

import javax.swing.SwingUtilities

/**
 * Holds the array last passed to setStringsDefault and returned by getStringsDefault. Nothing else
 * in this file reads or writes it, so it stays null until a caller sets it.
 */
private var strings: Array<String>? = null

/**
 * Built by decodeTable during top-level initialization, so it is filled before any converter can
 * call decodeString. It has 31 slots, one per chunk of the masked data, and decodeString indexes
 * it with the same range it uses for decodedStrings.
 */
private val stringTable: Array<String?> = decodeTable()

/**
 * Parallel to stringTable. Slot i stays null until decodeString first unmasks entry i, and from
 * then on it holds the interned result returned by every later call for that index.
 */
private val decodedStrings = arrayOfNulls<String>(31)

/**
 * Identity transform shared by every Shape.toLx call that falls back to a path iterator. It must
 * never be modified, because all of those callers read through this one instance.
 */
private val emptyTransform = AffineTransform()

/**
 * Returns whatever setStringsDefault last stored, or null if nothing has been stored.
 */
fun getStringsDefault(): Array<String>? {
  return strings
}

fun setStringsDefault(value: Array<String>?) {
  strings = value
}

/**
 * Returns its argument unchanged, so a caller that throws the result throws the very same
 * exception instance.
 */
private fun wrapState(e: IllegalStateException): IllegalStateException {
  return e
}

/**
 * Unmasks an entry of [stringTable] once and caches the result.
 */
private fun decodeString(indexSeed: Int, cipherSeed: Int, key: Int): String {
  // Derives the table index from the caller's seed, the key and a fixed constant, then keeps the
  // low 16 bits. Callers must choose seeds so that the result lands in 0..30; otherwise the array
  // lookups below throw ArrayIndexOutOfBoundsException. For example, a combined value of -1 masks
  // to 0xffff, which is far outside the table.
  val i = (indexSeed xor key xor -707) and 0xffff

  // Only the first request for an index does the unmasking work. Later requests return the cached
  // string, so the cipherSeed and key passed on later calls have no effect for that index.
  if (decodedStrings[i] == null) {
    // toCharArray returns a new array, so unmasking in place leaves stringTable's entry masked.
    val chars = stringTable[i]!!.toCharArray()
    // The low byte of the entry's first character selects a starting shift from a fixed 256-way
    // lookup: 255 explicit cases, with the else branch covering 255. The first character is then
    // unmasked along with the rest, so it still forms part of the returned string.
    val shift = when (0xff and chars[0].code) {
      0 -> 184
      1 -> 74
      2 -> 6
      3 -> 52
      4 -> 71
      5 -> 243
      6 -> 179
      7 -> 169
      8 -> 48
      9 -> 157
      10 -> 230
      11 -> 80
      12 -> 25
      13 -> 51
      14 -> 138
      15 -> 8
      16 -> 209
      17 -> 146
      18 -> 104
      19 -> 140
      20 -> 53
      21 -> 90
      22 -> 210
      23 -> 0
      24 -> 39
      25 -> 32
      26 -> 31
      27 -> 132
      28 -> 84
      29 -> 94
      30 -> 115
      31 -> 33
      32 -> 207
      33 -> 65
      34 -> 160
      35 -> 57
      36 -> 93
      37 -> 242
      38 -> 116
      39 -> 75
      40 -> 64
      41 -> 3
      42 -> 113
      43 -> 144
      44 -> 149
      45 -> 35
      46 -> 108
      47 -> 42
      48 -> 99
      49 -> 145
      50 -> 73
      51 -> 14
      52 -> 29
      53 -> 89
      54 -> 36
      55 -> 17
      56 -> 46
      57 -> 105
      58 -> 59
      59 -> 100
      60 -> 78
      61 -> 28
      62 -> 24
      63 -> 199
      64 -> 224
      65 -> 70
      66 -> 186
      67 -> 2
      68 -> 172
      69 -> 213
      70 -> 200
      71 -> 148
      72 -> 153
      73 -> 76
      74 -> 225
      75 -> 119
      76 -> 201
      77 -> 170
      78 -> 244
      79 -> 127
      80 -> 1
      81 -> 40
      82 -> 191
      83 -> 13
      84 -> 92
      85 -> 41
      86 -> 12
      87 -> 134
      88 -> 111
      89 -> 255
      90 -> 103
      91 -> 20
      92 -> 79
      93 -> 151
      94 -> 26
      95 -> 152
      96 -> 114
      97 -> 9
      98 -> 147
      99 -> 177
      100 -> 123
      101 -> 143
      102 -> 174
      103 -> 50
      104 -> 95
      105 -> 66
      106 -> 96
      107 -> 229
      108 -> 249
      109 -> 60
      110 -> 109
      111 -> 250
      112 -> 85
      113 -> 156
      114 -> 120
      115 -> 195
      116 -> 219
      117 -> 222
      118 -> 215
      119 -> 88
      120 -> 118
      121 -> 188
      122 -> 155
      123 -> 141
      124 -> 194
      125 -> 117
      126 -> 107
      127 -> 18
      128 -> 133
      129 -> 82
      130 -> 239
      131 -> 233
      132 -> 11
      133 -> 181
      134 -> 135
      135 -> 47
      136 -> 162
      137 -> 83
      138 -> 43
      139 -> 203
      140 -> 240
      141 -> 38
      142 -> 173
      143 -> 45
      144 -> 72
      145 -> 69
      146 -> 98
      147 -> 102
      148 -> 189
      149 -> 124
      150 -> 190
      151 -> 248
      152 -> 22
      153 -> 137
      154 -> 56
      155 -> 139
      156 -> 235
      157 -> 223
      158 -> 10
      159 -> 54
      160 -> 182
      161 -> 175
      162 -> 221
      163 -> 234
      164 -> 217
      165 -> 122
      166 -> 30
      167 -> 97
      168 -> 192
      169 -> 68
      170 -> 21
      171 -> 196
      172 -> 87
      173 -> 7
      174 -> 77
      175 -> 86
      176 -> 220
      177 -> 136
      178 -> 58
      179 -> 142
      180 -> 245
      181 -> 218
      182 -> 232
      183 -> 126
      184 -> 178
      185 -> 16
      186 -> 193
      187 -> 167
      188 -> 208
      189 -> 44
      190 -> 205
      191 -> 236
      192 -> 23
      193 -> 4
      194 -> 159
      195 -> 212
      196 -> 183
      197 -> 91
      198 -> 61
      199 -> 227
      200 -> 163
      201 -> 37
      202 -> 164
      203 -> 112
      204 -> 165
      205 -> 101
      206 -> 251
      207 -> 254
      208 -> 34
      209 -> 129
      210 -> 204
      211 -> 198
      212 -> 125
      213 -> 154
      214 -> 214
      215 -> 247
      216 -> 121
      217 -> 171
      218 -> 176
      219 -> 15
      220 -> 226
      221 -> 55
      222 -> 252
      223 -> 106
      224 -> 216
      225 -> 131
      226 -> 27
      227 -> 241
      228 -> 211
      229 -> 228
      230 -> 81
      231 -> 253
      232 -> 49
      233 -> 231
      234 -> 246
      235 -> 128
      236 -> 197
      237 -> 62
      238 -> 110
      239 -> 206
      240 -> 187
      241 -> 67
      242 -> 166
      243 -> 150
      244 -> 5
      245 -> 161
      246 -> 185
      247 -> 180
      248 -> 202
      249 -> 238
      250 -> 130
      251 -> 158
      252 -> 63
      253 -> 168
      254 -> 19
      else -> 237
    }
    // Both rolling keys start from the caller's cipherSeed xor key. The even key comes from bits
    // 0..7 and the odd key from bits 8..15; each is reduced by the shift and wrapped back into
    // 0..255. Example: a low byte of 10 with a shift of 20 gives -10, which the check below turns
    // into 246.
    val seed = cipherSeed xor key
    var evenKey = (seed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((seed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }

    // Characters at even positions use the even key and characters at odd positions use the odd
    // key. After a character is unmasked, its lane's key is rotated right by three bits within a
    // byte and mixed with that unmasked character, so each output depends on every earlier
    // character in the same lane. Example: key 1 becomes 32 before the xor, because 1 ushr 3 is 0
    // and 1 shl 5 is 32; bits pushed past the eighth are dropped by the final mask.
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interned so that every caller receives the same shared instance for a given entry.
    decodedStrings[i] = String(chars).intern()
  }
  // The !! cannot fail here, because the block above filled the slot whenever it was empty.
  return decodedStrings[i]!!
}

/**
 * Splits the masked data into its length-prefixed chunks and unmasks each chunk into one table entry.
 */
private fun decodeTable(): Array<String?> {
  val key = 35347425256930L
  // Receives one entry per chunk. count advances once per chunk across both parts, so the two
  // parts together may supply at most 31 chunks before entries overflows.
  val entries = arrayOfNulls<String>(31)
  var count = 0
  var data = ""
  var dataLength = "".length
  // The first part starts with a fixed chunk length of 6 and the second with 4. After the first
  // chunk of each part, lengths come from the prefix character that precedes each chunk in the
  // data.
  var chunkLength = 6
  // Invokes the void call site in slot 0 before any chunk is read. Any failure to link or run it
  // propagates out of decodeTable, and so out of the file's top-level initialization; the JVM then
  // reports it as an initializer error, and none of these converters can be used.
  site0(arrayOfNulls<String>(2), -1838149850795851697L, key)
  // position starts one before the first chunk because the loop increments it first. After each
  // chunk it points at the next length prefix, which that same increment then skips. Example: the
  // first chunk covers 0..5 and position becomes 6. The prefix at 6 gives the next length n, and
  // the next chunk covers 7 up to 6+n.
  var position = -1
  // Each part has its own base mask, 108 and then 43. For each character the mask is xored with a
  // salt that cycles through seven values by position within the chunk.
  var mask = 108
  var secondPart = false

  while (true) {
    position++
    val chars = data.substring(position, position + chunkLength).toCharArray()
    var j = 0
    // the first character is unmasked before the length is checked
    do {
      // The salt depends on j mod 7, so position 7 of a chunk reuses the salt of position 0,
      // position 8 that of position 1, and so on.
      val salt = when (j % 7) {
        0 -> 41
        1 -> 114
        2 -> 111
        3 -> 86
        4 -> 18
        5 -> 78
        else -> 69
      }
      chars[j] = (chars[j].code xor (mask xor salt)).toChar()
      j++
    } while (j < chars.size)
    // Entries are stored in reading order: all chunks of the first part come before those of the
    // second, which fixes the indices decodeString must produce.
    entries[count++] = String(chars).intern()

    position += chunkLength
    // If a chunk ends exactly at the data length, the part is finished. A length prefix is read
    // only when more data follows.
    if (position < dataLength) {
      // each following chunk is prefixed by its length
      chunkLength = data[position].code
      continue
    }
    // After the second part the loop ends. After the first part, the state below is reset so the
    // same loop body fills the entries that follow.
    if (secondPart) {
      break
    }
    data = ""
    dataLength = "".length
    chunkLength = 4
    position = -1
    mask = 43
    secondPart = true
  }
  // Slots beyond the last chunk stay null, and decodeString's !! on stringTable would throw for
  // any index that points to them.
  return entries
}

/**
 * Produces an Lx font by one of three routes. A name equal to one of four table entries becomes a
 * plain font carrying a further table entry as its name. Otherwise, a font known to
 * FontFamilyService keeps its family and subfamily. Otherwise, a plain font keeps the AWT name.
 * Every route carries the style and the fractional size2D.
 */
fun Font.toLx(): LxFont {
  val key = 99247018407580L
  site1(-724124032854425486L, key)
  // key.toInt() keeps only the low 32 bits of the long key. Int.toChar() keeps the low 16 bits, so
  // a negative literal maps into 0..65535; for example, (-1).toChar().code is 65535. That is how
  // the index seeds here are formed.
  val usesFixedName = try {
    name == decodeString(1085914950 - (-19546).toChar().code, -1085914950 - -25519, key.toInt()) ||
      name == decodeString(1085914950 - (-19549).toChar().code, 1085914950 - (-22842).toChar().code, key.toInt()) ||
      name == decodeString(1085914950 - (-19548).toChar().code, 1085914950 - (-21521).toChar().code, key.toInt()) ||
      name == decodeString(1085914950 - (-19551).toChar().code, 1085914950 - 31607, key.toInt())
  }
  catch (e: IllegalStateException) {
    // An IllegalStateException raised while comparing names is passed to site2 with a fixed seed
    // and the key, and the exception site2 returns is thrown in its place. Each catch block
    // further down follows this pattern with its own helper.
    throw site2(e, -958914299527929223L, key)
  }
  // All matching names collapse to one Lx name, so the original AWT name is not sent for them.
  if (usesFixedName) {
    try {
      return LxPlainFont(decodeString(1085914950 - (-19550).toChar().code, -1085914950 - -(-31611).toChar().code, key.toInt()), style, this.size2D)
    }
    catch (e: IllegalStateException) {
      throw site10(e, -958914299527929223L, key)
    }
  }

  // The descriptor lookup runs before the try, so only exceptions from building the sub-family
  // font reach site9.
  val descriptor = FontFamilyService.getDescriptorByFont(this)
  try {
    if (descriptor != null) {
      return LxSubFamilyFont(name, style, this.size2D, descriptor.family, descriptor.subfamily)
    }
  }
  catch (e: IllegalStateException) {
    throw site9(e, -958914299527929223L, key)
  }
  // With no descriptor, the name is sent as is, and LxFont.fromLx rebuilds the font from name,
  // style and size.
  return LxPlainFont(name, style, this.size2D)
}

/**
 * Rebuilds an AWT font. A sub-family font is looked up by its family descriptor first and falls
 * back to name, style and size when the service has no match. A plain font always takes the name,
 * style and size route.
 */
fun LxFont.fromLx(): Font {
  val key = 115456552862400L
  site11(121410570220434478L, key)
  try {
    when (this) {
      is LxSubFamilyFont -> {
        val descriptor = FontFamilyDescriptor.create(family, subFamily)

        // The Font constructor takes an int size, which truncates, so deriveFont(size) restores
        // the fractional size. Example: size 13.5 gives Font(name, style, 13), then a derived 13.5
        // font. On the descriptor path the derived font keeps the service font's own style, not
        // the Lx style.
        return FontFamilyService.getFontByDescriptor(descriptor)?.deriveFont(size) ?: Font(name, style, size.toInt()).deriveFont(size)
      }
      is LxPlainFont -> {
        return Font(name, style, size.toInt()).deriveFont(size)
      }
    }
  }
  catch (e: IllegalStateException) {
    throw site12(e, 499182419409933861L, key)
  }
  // Any LxFont subtype other than the two handled above ends here with an IllegalStateException
  // from error(). Its message is a table entry followed by the object's string form. This throw
  // sits outside the try, so it does not pass through site12.
  error(decodeString(757977810 + 11553, -757977810 - -6402, key.toInt()) + this)
}

/**
 * Drains the iterator into path elements, leaving it exhausted, so a caller needs a fresh iterator
 * to walk the shape again. An iterator that is already done yields a path with no elements.
 */
fun PathIterator.toLx(): LxPathShape {
  site19(1902905542468333545L, 76719471401223L)
  val segments = mutableListOf<LxPathElement>()
  while (!isDone) {
    // currentSegment fills only as many values as the segment type uses: 6 for a cubic, 4 for a
    // quad, 2 for a move or line, 0 for a close. The remaining values stay at 0.0. A new array is
    // allocated for each segment, so no two elements are handed the same array.
    val coordinates = DoubleArray(6) { 0.0 }
    val type = currentSegment(coordinates)

    segments += LxPathElement(type, coordinates)
    next()
  }
  // Segment order is preserved, and the iterator's winding rule is stored alongside the segments.
  return LxPathShape(windingRule, segments.toTypedArray())
}

/**
 * Maps each Lx shape to the double-precision Java2D shape of the same kind. Polygons are the
 * exception: they stay integer-based java.awt.Polygon.
 */
fun LxShape.fromLx(): Shape {
  val key = 42684610369351L
  site20(-3159247003642453591L, key)
  try {
    when (this) {
      is LxRectShape -> return Rectangle2D.Double(x, y, width, height)
      is LxLineShape -> return Line2D.Double(x1, y1, x2, y2)
      is LxRoundRectShape -> return RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight)
      is LxEllipseShape -> return Ellipse2D.Double(x, y, width, height)
      is LxArcShape -> return Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN)
      is LxPolygonShape -> return Polygon(xPoints, yPoints, nPoints)
      is LxPathShape -> return Path2D.Double(windingMode).also { it.append(LuxPathIterator(this), false) }
      is LxCubicCurveShape -> return CubicCurve2D.Double(x1, y1, ctrlX1, ctrlY1, ctrlX2, ctrlY2, x2, y2)
      is LxQuadCurveShape -> return QuadCurve2D.Double(x1, y1, ctrlX, ctrlY, x2, y2)
    }
  } catch (e: IllegalStateException) {
    throw site21(e, -3212689312129268830L, key)
  }
  // Unhandled subtypes fail with an IllegalStateException whose message ends with the runtime
  // class's simple name.
  error(decodeString(-1225373430 - 7829, -1225373430 - 12688, key.toInt()) + javaClass.simpleName)
}

/**
 * @param stroke When this parameter is set and is not a [BasicStroke], the stroked outline of the shape is converted.
 */
fun Shape.toLx(stroke: Stroke?): LxShape {
  val key = 98511963207308L
  site37(-5340311635943243678L, key)
  // A null stroke or a BasicStroke leaves the shape unchanged, and Stroke.toLx sends the
  // BasicStroke separately. Any other stroke is applied here, so the shape that gets converted is
  // the stroked outline rather than the original geometry.
  val shape = if (stroke == null || stroke is BasicStroke) this else stroke.createStrokedShape(this)
  try {
    // Branch order matters. java.awt.Rectangle is a Rectangle2D, so it is sent as an LxRectShape
    // with double coordinates. Polygon is not a Rectangle2D and reaches its own branch with
    // integer arrays.
    when (shape) {
      is Rectangle2D -> return LxRectShape(shape.x, shape.y, shape.width, shape.height)
      is Line2D -> return LxLineShape(shape.x1, shape.y1, shape.x2, shape.y2)
      is RoundRectangle2D -> return LxRoundRectShape(shape.x, shape.y, shape.width, shape.height, shape.arcWidth, shape.arcHeight)
      is Ellipse2D -> return LxEllipseShape(shape.x, shape.y, shape.width, shape.height)
      is Arc2D -> return LxArcShape(shape.x, shape.y, shape.width, shape.height, shape.angleStart, shape.angleExtent)
      is Polygon -> return LxPolygonShape(shape.xpoints, shape.ypoints, shape.npoints)
      is CubicCurve2D -> return LxCubicCurveShape(shape.x1, shape.y1, shape.ctrlX1, shape.ctrlY1, shape.ctrlX2, shape.ctrlY2, shape.x2, shape.y2)
      is QuadCurve2D -> return LxQuadCurveShape(shape.x1, shape.y1, shape.ctrlX, shape.ctrlY, shape.x2, shape.y2)
    }
  } catch (e: IllegalStateException) {
    throw site42(e, -5575100795733663127L, key)
  }
  // Any other shape, such as a Path2D or an Area, is sent as its path segments read through the
  // shared identity transform. Coordinates are therefore unchanged, and curve segments keep their
  // control points.
  return shape.getPathIterator(emptyTransform).toLx()
}

/**
 * Only BasicStroke parameters are sent; any other stroke becomes an LxCustomStroke with no
 * parameters. Shape.toLx handles such strokes by sending the stroked outline as the shape. A null
 * dashArray, meaning a solid line, is passed along unchanged.
 */
fun Stroke.toLx(): LxStroke {
  val key = 88966383329955L
  try {
    when (this) {
      is BasicStroke -> return LxBasicStroke(lineWidth, endCap, lineJoin, miterLimit, dashArray, dashPhase)
    }
  }
  catch (e: IllegalStateException) {
    throw site58(e, -1833446429206350266L, key)
  }
  return LxCustomStroke()
}

/**
 * LxBasicStroke is rebuilt from all six of its parameters. Every other subtype, LxCustomStroke
 * included, yields BasicStroke(), a solid stroke of width 1. For those strokes, Shape.toLx has
 * already sent the stroked outline as the shape.
 */
fun LxStroke.fromLx(): BasicStroke {
  val key = 81683945828611L
  try {
    when (this) {
      is LxBasicStroke -> return BasicStroke(width, cap, join, miterLimit, dash, dashPhase)
    }
  }
  catch (e: IllegalStateException) {
    throw site59(e, 3832088909514122726L, key)
  }
  return BasicStroke()
}

fun Point2D.toLx(): LxPoint = LxPoint(x, y)

fun LxPoint.fromLxDouble(): Point2D.Double = Point2D.Double(x, y)

/**
 * toInt truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2. Fractional positions are
 * lost, whereas fromLxDouble keeps them.
 */
fun LxPoint.fromLxInt(): Point = Point(x.toInt(), y.toInt())

fun Dimension.toLx(): LxSize = LxSize(width, height)

fun LxSize.fromLx(): Dimension = Dimension(width, height)

fun Rectangle.toLx(): LxRect = LxRect(x, y, width, height)

fun LxRect.fromLx(): Rectangle = Rectangle(x, y, width, height)

/**
 * Unwraps the composite carried by a state change. Alpha composites go through
 * AlphaComposite.getInstance, which throws IllegalArgumentException for an unknown rule or an
 * alpha outside 0..1. XOR composites become an XorCompositeStub whose color is converted with
 * toColor.
 */
fun LxCompositeStateChange.fromLx(): Composite {
  val key = 78120654593057L
  site60(-2355813304318252337L, key)
  // Copied into a local so that the smart casts in the when below apply to one stable value.
  val composite = this.composite
  try {
    when (composite) {
      is LxAlphaComposite -> return AlphaComposite.getInstance(composite.rule, composite.alpha)
      is LxXorComposite -> return XorCompositeStub(composite.color.toColor())
    }
  }
  catch (e: IllegalStateException) {
    throw site61(e, -2878822943121258300L, key)
  }
  // Other composite subtypes fail; here the message uses the string form of the whole state
  // change.
  error(decodeString(505536990 + 16170, -505536990 - 10631, key.toInt()) + this)
}

/**
 * Reverse of LxCompositeStateChange.fromLx. AlphaComposite keeps its rule and alpha, and
 * XorCompositeStub keeps its color through toModel. Any other Composite fails with its class's
 * simple name in the message.
 */
fun Composite.toLx(): LxComposite {
  val key = 104877264431247L
  site64(7773318674293857889L, key)
  try {
    when (val composite = this) {
      is AlphaComposite -> return LxAlphaComposite(composite.rule, composite.alpha)
      is XorCompositeStub -> return LxXorComposite(composite.color.toModel())
    }
  } catch (e: IllegalStateException) {
    throw site65(e, 7827895687861369962L, key)
  }
  error(decodeString(1541907480 + (-3697).toChar().code, 1542038550 - (-2486).toChar().code, key.toInt()) + javaClass.simpleName)
}

/**
 * Only the cursor type is sent, so a custom cursor's image and hotspot are not carried.
 */
fun Cursor.toLx(): LxDefaultCursor = LxDefaultCursor(type)

fun LxCursor.fromLx(): Cursor {
  val key = 105194212267244L
  try {
    when (this) {
      is LxDefaultCursor -> return Cursor(cursorType)
    }
  } catch (e: IllegalStateException) {
    throw site68(e, -8016049541273288695L, key)
  }
  // Cursor subtypes other than LxDefaultCursor fail with a table message followed by the object's
  // string form.
  error(decodeString(-1873252440 - 1505, -1873252440 - 2344, key.toInt()) + this)
}

/**
 * getMatrix writes six values in the order m00, m10, m01, m11, m02, m12. fromLx hands that array
 * to AffineTransform(double[]), which reads the same order, so the round trip restores the
 * transform.
 */
fun AffineTransform.toLx(): LxAffineTransform =
  LxAffineTransform(DoubleArray(6) { 0.0 }.apply { getMatrix(this) })

fun LxAffineTransform.fromLx(): AffineTransform =
  AffineTransform(matrix)

/**
 * The translation is applied before the scale, so a point p maps to (x + scaleX·px, y +
 * scaleY·py). Example: x = 10, scaleX = 2 and px = 3 give 16.
 */
fun toAffineTransform(x: Int, y: Int, scaleX: Double, scaleY: Double): java.awt.geom.AffineTransform {
  val t = AffineTransform()
  t.translate(x.toDouble(), y.toDouble())
  t.scale(scaleX, scaleY)
  return t
}

/**
 * Converts a panel location into the location of its window by subtracting the insets between them.
 * Frames that are not dialogs keep the given location.
 */
fun panelToWindowLocation(window: Window, panel: Component, model: LxAbstractComponent, point: Point): Point {
  val key = 14818036294973L
  site69(2761324767443112915L, key)
  try {
    // A frame that is not a dialog keeps the given point. Dialogs and every non-frame model fall
    // through and have the insets removed.
    if (model is LxFrame && model !is LxDialog) {
      return point
    }
  } catch (e: IllegalStateException) {
    // Only the model check is guarded; exceptions from computing the insets below are not routed
    // through site70.
    throw site70(e, 2382430315308429784L, key)
  }
  // Example: insets with left 8 and top 30 turn the point (100, 200) into (92, 170).
  val insets = calculateTotalInsets(window, panel)
  return Point(point.x - insets.left, point.y - insets.top)
}

/**
 * Window and component size differ by the insets between them.
 * @see panelToWindowLocation
 */
fun panelToWindowSize(window: Window, panel: Component, size: Dimension): Dimension {
  // Example: an 800x600 panel with insets of top 30, left 8, bottom 8 and right 8 gives an 816x638
  // window.
  val insets = calculateTotalInsets(window, panel)
  return Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom)
}

/**
 * Example: an 800x600 panel placed at (8, 30) in an 816x638 window gives leftTop (8, 30) and
 * rightBottom (808, 630), so the insets are top 30, left 8, bottom 8 and right 8.
 */
fun calculateTotalInsets(window: Window, panel: Component): Insets {
  // convert the panel corners to window coordinates to get the number of pixels to each window edge
  val leftTop = SwingUtilities.convertPoint(panel, Point(0, 0), window)
  val rightBottom = SwingUtilities.convertPoint(panel, Point(panel.width, panel.height), window)
  // JBUI.insets takes top, left, bottom and right in that order, which is why the y values come
  // before the x values here.
  return JBUI.insets(leftTop.y, leftTop.x, window.height - rightBottom.y, window.width - rightBottom.x)
}

/**
 * Immutable record of one linking attempt: either the linked value or the LinkageError it failed
 * with. get() rethrows the stored error on every call, so a failed link fails the same way each
 * time and is never retried.
 */
private class LinkageCell(val value: Any?, val error: LinkageError?) {
  companion object {
    /**
     * One slot per linked item: slot 0 for site0, slot 1 for bootstrapHandle, and slot N+1 for
     * siteN, up to slot 73 for site72. That makes 74 slots.
     */
    val cells = AtomicReferenceArray<LinkageCell>(74)

    /**
     * compareAndSet succeeds only while the slot is still null. When threads race, the first
     * stored cell wins, and every caller, losers included, returns that same cell. A stored
     * success is never replaced by a later failure, nor the reverse.
     */
    fun keep(cell: Int, value: Any?, error: LinkageError?): LinkageCell {
      cells.compareAndSet(cell, null, LinkageCell(value, error))
      return cells[cell]!!
    }

    /**
     * Runs a bootstrap with the given lookup, name and type. It accepts the result only if it is a
     * CallSite whose target has exactly the requested type in arguments[2]. Errors pass through
     * unchanged. Other throwables, including the ClassCastException and WrongMethodTypeException
     * raised here, are wrapped in BootstrapMethodError, a LinkageError, so the siteN callers cache
     * them. An Error that is not a LinkageError escapes those callers, and nothing is cached.
     */
    fun site(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
      try {
        val result = bootstrap.invokeWithArguments(*arguments)
        if (result !is CallSite) throw ClassCastException()
        if (result.target.type() != arguments[2]) throw WrongMethodTypeException()
        return result
      } catch (error: Error) {
        throw error
      } catch (thrown: Throwable) {
        throw BootstrapMethodError(thrown)
      }
    }

    /**
     * Requires a bootstrap with at least two parameters, the first being a Lookup, and then runs
     * it. The result passes through an identity handle for the class in arguments[2]; invoke
     * adapts the type, so a result of another class fails with ClassCastException, which is
     * wrapped as BootstrapMethodError.
     */
    fun constant(bootstrap: MethodHandle, vararg arguments: Any?): Any? {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup::class.java) throw BootstrapMethodError()
        return MethodHandles.identity(arguments[2] as Class<*>).invoke(bootstrap.invokeWithArguments(*arguments))
      } catch (error: Error) {
        throw error
      } catch (thrown: Throwable) {
        throw BootstrapMethodError(thrown)
      }
    }

    /**
     * Maps a reflection exception to a matching LinkageError. IllegalAccessException becomes
     * IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException
     * becomes NoSuchFieldError, and anything else becomes IncompatibleClassChangeError. A cause
     * that is already a LinkageError is returned directly.
     */
    fun failure(thrown: ReflectiveOperationException): LinkageError {
      if (thrown.cause is LinkageError) return thrown.cause as LinkageError

      var error: LinkageError = IncompatibleClassChangeError(thrown.message)
      if (thrown is IllegalAccessException) error = IllegalAccessError(thrown.message)
      if (thrown is NoSuchMethodException) error = NoSuchMethodError(thrown.message)
      if (thrown is NoSuchFieldException) error = NoSuchFieldError(thrown.message)

      // The new error's cause is the original exception's cause when it has one, otherwise the
      // exception itself, so the root reason stays in the chain. initCause may be called only
      // once, which holds here because the error was just created without a cause.
      if (thrown.cause == null) error.initCause(thrown) else error.initCause(thrown.cause)
      return error
    }

    /**
     * Never returns. The RuntimeException return type only lets callers write throw pass(t), so
     * the compiler sees every catch branch end in a throw. The original throwable, checked or
     * unchecked, propagates unchanged.
     */
    fun pass(thrown: Throwable): RuntimeException {
      throw thrown
    }
  }

  /**
   * Rethrows the stored error if there is one; otherwise returns the linked value, which callers
   * cast to the type they expect.
   */
  fun get(): Any? {
    if (error != null) throw error
    return value
  }
}

/**
 * Resolves the static bootstrap method with bootstrapType on CallSiteBootstrap and caches it in
 * slot 1. A ReflectiveOperationException is converted by failure, and a LinkageError is stored
 * directly, so every later access rethrows the same error.
 */
private val bootstrapHandle: MethodHandle get() {
  var cell: LinkageCell? = LinkageCell.cells[1]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap::class.java, "", bootstrapType), null)
    } catch (error: ReflectiveOperationException) {
      cell = LinkageCell.keep(1, null, LinkageCell.failure(error))
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(1, null, error)
    }
  }
  return cell!!.get() as MethodHandle
}

/**
 * The standard invokedynamic bootstrap signature: (Lookup, String, MethodType) returning CallSite.
 */
private val bootstrapType: MethodType get() = MethodType.methodType(CallSite::class.java, arrayOf<Class<*>>(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java))

/**
 * (Object, long, long) with no result; site0 uses it.
 */
private val voidSiteType: MethodType get() = MethodType.methodType(java.lang.Void.TYPE, arrayOf<Class<*>>(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))

/**
 * (long, long) returning String[]. site1, site11, site19, site20, site37, site60, site64 and
 * site69 use it.
 */
private val arraySiteType: MethodType get() = MethodType.methodType(Array<String>::class.java, arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE))

/**
 * (Object, long, long) returning IllegalStateException; every other siteN uses it.
 */
private val exceptionSiteType: MethodType get() = MethodType.methodType(IllegalStateException::class.java, arrayOf<Class<*>>(Any::class.java, java.lang.Long.TYPE, java.lang.Long.TYPE))

/**
 * Links the void call site in slot 0 on first use. If linking fails, the cached LinkageError is
 * rethrown by get() on this and every later call. Otherwise the target is invoked with the array,
 * seed and key, and anything it throws propagates unchanged through pass.
 */
private fun site0(value: Any, seed: Long, key: Long) {
  var cell: LinkageCell? = LinkageCell.cells[0]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(0, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", voidSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(0, null, error)
    }
  }
  // invokeExact needs the call's argument and return types to match the target's type exactly.
  // site() has already checked the target against voidSiteType, whose parameters are these three
  // arguments.
  try {
    (cell!!.get() as CallSite).target.invokeExact(value, seed, key)
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Uses the same lazy linking as site0, with slot 2 and the array type. Font.toLx calls it first
 * and discards the result.
 */
private fun site1(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[2]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(2, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(2, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Exception variant in slot 3. It returns the IllegalStateException that the target produces from
 * the given value, seed and key, and Font.toLx throws that result when comparing names fails.
 */
private fun site2(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[3]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(3, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(3, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 4. Two threads that both find the slot empty may each run the bootstrap; keep stores only
 * the first result, and both threads then invoke that one call site.
 */
private fun site3(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[4]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(4, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(4, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 5. AtomicReferenceArray reads have volatile semantics, so a slot filled by another thread
 * is seen here without locking.
 */
private fun site4(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[5]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(5, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(5, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 6. Once a LinkageError is cached here, the bootstrap is not run again, and the same error
 * object reaches every caller.
 */
private fun site5(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[6]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(6, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(6, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 7. Only linking outcomes are cached; an exception thrown by the target itself goes through
 * pass for that call alone.
 */
private fun site6(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[7]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(7, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(7, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site7(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[8]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(8, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(8, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site8(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[9]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(9, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(9, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 10. Font.toLx uses it when building the sub-family font throws an IllegalStateException.
 */
private fun site9(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[10]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(10, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(10, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 11. Font.toLx uses it when building the plain font with the substituted name throws.
 */
private fun site10(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[11]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(11, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(11, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 12, array type. LxFont.fromLx calls it before matching the font subtype.
 */
private fun site11(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[12]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(12, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(12, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 13. LxFont.fromLx uses it for failures while rebuilding either font kind.
 */
private fun site12(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[13]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(13, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(13, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site13(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[14]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(14, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(14, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site14(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[15]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(15, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(15, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site15(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[16]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(16, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(16, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site16(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[17]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(17, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(17, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site17(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[18]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(18, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(18, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site18(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[19]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(19, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(19, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 20. PathIterator.toLx calls it first; that function has no catch block, so iterator
 * exceptions propagate as they are.
 */
private fun site19(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[20]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(20, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(20, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 21. LxShape.fromLx calls it before matching the shape subtype.
 */
private fun site20(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[21]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(21, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(21, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 22. LxShape.fromLx uses it for failures while constructing a Java2D shape.
 */
private fun site21(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[22]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(22, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(22, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site22(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[23]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(23, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(23, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site23(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[24]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(24, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(24, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site24(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[25]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(25, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(25, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site25(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[26]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(26, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(26, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site26(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[27]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(27, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(27, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site27(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[28]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(28, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(28, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site28(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[29]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(29, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(29, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site29(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[30]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(30, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(30, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site30(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[31]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(31, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(31, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site31(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[32]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(32, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(32, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site32(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[33]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(33, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(33, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site33(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[34]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(34, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(34, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site34(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[35]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(35, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(35, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site35(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[36]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(36, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(36, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site36(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[37]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(37, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(37, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 38. Shape.toLx calls it before any non-basic stroke is applied to the shape.
 */
private fun site37(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[38]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(38, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(38, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site38(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[39]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(39, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(39, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site39(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[40]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(40, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(40, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site40(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[41]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(41, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(41, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site41(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[42]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(42, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(42, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 43. Shape.toLx uses it only for failures inside the type match, not for the path fallback.
 */
private fun site42(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[43]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(43, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(43, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site43(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[44]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(44, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(44, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site44(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[45]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(45, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(45, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site45(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[46]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(46, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(46, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site46(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[47]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(47, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(47, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site47(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[48]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(48, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(48, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site48(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[49]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(49, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(49, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site49(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[50]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(50, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(50, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site50(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[51]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(51, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(51, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site51(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[52]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(52, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(52, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site52(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[53]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(53, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(53, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site53(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[54]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(54, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(54, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site54(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[55]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(55, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(55, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site55(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[56]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(56, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(56, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site56(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[57]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(57, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(57, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site57(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[58]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(58, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(58, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 59. Stroke.toLx uses it for failures while reading BasicStroke parameters.
 */
private fun site58(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[59]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(59, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(59, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 60. LxStroke.fromLx uses it when constructing the BasicStroke throws an
 * IllegalStateException.
 */
private fun site59(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[60]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(60, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(60, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 61. LxCompositeStateChange.fromLx calls it before reading the composite.
 */
private fun site60(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[61]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(61, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(61, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 62. LxCompositeStateChange.fromLx uses it for failures while building either composite.
 */
private fun site61(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[62]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(62, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(62, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site62(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[63]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(63, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(63, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site63(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[64]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(64, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(64, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 65. Composite.toLx calls it before matching the composite type.
 */
private fun site64(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[65]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(65, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(65, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 66. Composite.toLx uses it for failures while building the Lx composite.
 */
private fun site65(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[66]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(66, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(66, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site66(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[67]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(67, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(67, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site67(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[68]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(68, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(68, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 69. LxCursor.fromLx uses it for failures while constructing the AWT cursor.
 */
private fun site68(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[69]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(69, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(69, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 70. panelToWindowLocation calls it before checking the model type.
 */
private fun site69(seed: Long, key: Long): Array<String>? {
  var cell: LinkageCell? = LinkageCell.cells[70]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(70, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", arraySiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(70, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(seed, key) as Array<String>?
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 71. panelToWindowLocation uses it for failures in the frame and dialog check.
 */
private fun site70(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[71]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(71, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(71, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

private fun site71(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[72]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(72, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(72, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}

/**
 * Slot 73, the last of the 74 cells. A helper using slot 74 would need a larger cells array, since
 * AtomicReferenceArray throws IndexOutOfBoundsException beyond its length.
 */
private fun site72(value: Any, seed: Long, key: Long): IllegalStateException {
  var cell: LinkageCell? = LinkageCell.cells[73]
  if (cell == null) {
    try {
      cell = LinkageCell.keep(73, LinkageCell.site(bootstrapHandle, MethodHandles.lookup(), "", exceptionSiteType), null)
    } catch (error: LinkageError) {
      cell = LinkageCell.keep(73, null, error)
    }
  }
  try {
    return (cell!!.get() as CallSite).target.invokeExact(value, seed, key) as IllegalStateException
  } catch (thrown: Throwable) {
    throw LinkageCell.pass(thrown)
  }
}
