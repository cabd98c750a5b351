/*
 * Works out where a popup should appear relative to a component. Implementations supply
 * tryGetPoint, and the companion asks each provider registered under EP in turn, taking the first
 * non-null point. getRelativePoint instead computes an offset from the anchors of a BePopupPoint.
 * EP's name comes from a string table built when the companion initializes, and decodeString reads
 * that table, so the table fields must be initialized before EP.
 */
package com.jetbrains.rd.ui.bindable.views.contextProviders

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.ide.model.uiautomation.BeComponentPopupContext
import com.jetbrains.ide.model.uiautomation.BePopupPoint
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ui.util.getXAnchor
import com.jetbrains.rd.ui.util.getYAnchor
import java.awt.Component
import java.awt.Dimension
import java.awt.Point

interface BeContextProvider {
  companion object {
    // Per-position masks applied while unpacking the string table
    private val CHUNK_MASK = intArrayOf(97, 105, 48, 45, 64, 94, 98)

    // Maps the first character of an encoded entry to its key offset
    private val SUBSTITUTION = intArrayOf(
      66, 83, 63, 196, 252, 15, 200, 45, 191, 119,
      207, 68, 59, 164, 53, 27, 42, 158, 101, 16,
      14, 161, 221, 2, 154, 62, 115, 36, 91, 127,
      65, 43, 123, 94, 7, 67, 140, 131, 234, 121,
      153, 250, 29, 183, 222, 174, 149, 203, 61, 38,
      48, 146, 193, 105, 1, 118, 47, 211, 97, 72,
      86, 144, 12, 168, 247, 238, 25, 135, 96, 156,
      11, 171, 80, 163, 148, 22, 125, 79, 170, 237,
      194, 201, 245, 175, 21, 134, 243, 209, 145, 236,
      219, 100, 139, 73, 204, 147, 176, 129, 190, 99,
      182, 198, 232, 26, 113, 141, 189, 39, 241, 78,
      82, 104, 71, 93, 117, 239, 10, 41, 138, 216,
      212, 92, 20, 249, 229, 218, 50, 186, 89, 84,
      110, 58, 52, 133, 199, 70, 75, 81, 244, 205,
      152, 214, 90, 32, 150, 69, 60, 33, 202, 173,
      107, 109, 210, 248, 197, 64, 143, 88, 130, 13,
      106, 9, 95, 181, 98, 235, 165, 155, 251, 5,
      169, 19, 142, 228, 254, 28, 74, 185, 157, 4,
      253, 178, 23, 111, 162, 87, 206, 208, 188, 3,
      172, 242, 224, 223, 180, 151, 49, 255, 46, 85,
      246, 179, 159, 35, 31, 122, 51, 57, 167, 120,
      0, 136, 184, 217, 34, 124, 18, 56, 103, 187,
      44, 37, 102, 192, 230, 213, 166, 40, 220, 76,
      195, 8, 231, 24, 215, 177, 137, 240, 126, 225,
      112, 132, 108, 226, 233, 30, 227, 128, 160, 6,
      17, 55, 77, 54, 114, 116
    )

    /**
     * Both arrays have seven slots, and decodeString indexes them with the same slot number, so a
     * slot outside 0..6 throws.
     */
    private val encrypted = unpackStrings()
    private val decrypted = arrayOfNulls<String>(7)

    /**
     * This comes after the tables because companion properties initialize top to bottom and
     * decodeString reads them. It is a var, so it can be replaced after load.
     */
    var EP: ExtensionPointName<BeContextProvider> =
      ExtensionPointName<BeContextProvider>(decodeString(-1112075321, -1112051370, 1112048240))

    private var mode = 0

    fun setMode(value: Int) {
      mode = value
    }

    fun currentMode(): Int = mode

    /**
     * This gives 116 only while mode is 0, its starting value, and gives 0 for any other value set
     * through setMode.
     */
    fun pickCode(): Int {
      return when (currentMode()) {
        0 -> 116
        else -> 0
      }
    }

    /**
     * Providers are asked in the extension point's order, and the loop returns at the first
     * non-null point, so later providers are skipped. With no providers or no match, the result is
     * null.
     */
    fun getContextFromPoint(project: Project, context: BeComponentPopupContext, desiredSize: Dimension?): RelativePoint? {
      EP.extensions.forEach { provider ->
        val point = provider.tryGetPoint(project, context, desiredSize)
        if (point != null) return point
      }

      return null
    }

    /** The point of a protocol popup position at a component: found as [getContextFromPoint] finds it, with no project none. */
    fun getPointFromContext(project: Project?, context: BePopupPositionComponentContext, desiredSize: Dimension?): RelativePoint? =
      project?.let { getContextFromPoint(it, context.context, desiredSize) }

    fun getRelativePoint(owner: Component, point: BePopupPoint, desiredSize: Dimension?): RelativePoint {
      // A null size counts as 0 by 0, so the popup anchors then shift nothing.
      val toSize = desiredSize ?: Dimension()
      // If any anchor cannot be resolved, the popup sits at the owner's top-left corner.
      val p = getPointOnOwner(point, owner.size, toSize) ?: Point()
      val result = RelativePoint(owner, p)
      return result
    }

    private fun getPointOnOwner(point: BePopupPoint, ownerSize: Dimension, popupSize: Dimension): Point? {
      val ownerX = point.ownerPosition.getXAnchor() ?: return null
      val ownerY = point.ownerPosition.getYAnchor() ?: return null
      val popupX = point.popupPosition.getXAnchor() ?: return null
      val popupY = point.popupPosition.getYAnchor() ?: return null

      // The result is owner anchor times owner size minus popup anchor times popup size, truncated
      // toward zero. For example, width 200 with value 1.0 and popup width 80 with value 0.5 gives
      // x = 200 - 40 = 160.
      val p = Point((ownerSize.width * ownerX.value - popupSize.width * popupX.value).toInt(),
                    (ownerSize.height * ownerY.value - popupSize.height * popupY.value).toInt())
      return p
    }

    // Splits the packed literals into length-prefixed chunks and unmasks each one
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(7)
      var count = 0
      // Each entry gives the packed text, its first chunk length and a key. After each chunk, the
      // next character holds the following chunk's length, and the increment at the loop's top
      // steps past it.
      for ((packed, firstLength, key) in listOf(Triple("", 7, 112), Triple("", 10, 22))) {
        var position = -1
        var chunkLength = firstLength
        do {
          position++
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          position += chunkLength
          if (position < packed.length) chunkLength = packed[position].code
        } while (position < packed.length)
      }
      return table
    }

    // Decodes and caches an entry of the string table
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot comes from the low 16 bits only, and each slot is decoded once and then served
      // from the cache.
      val slot = (index xor key xor 0xffff91b1.toInt()) and 0xFFFF
      if (decrypted[slot] == null) {
        val chars = encrypted[slot]!!.toCharArray()
        // The low byte of seed xor key, minus this shift and wrapped into 0..255, starts the
        // even-position key, and the next byte starts the odd-position key.
        val shift = SUBSTITUTION[chars[0].code and 0xFF]
        val mixed = seed xor key
        var evenKey = (mixed and 0xFF) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Each key is rotated right three bits within a byte and mixed with the decoded
            // character, so each output depends on earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xFF
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xFF
          }
        }
        decrypted[slot] = String(chars).intern()
      }
      return decrypted[slot]!!
    }
  }

  /**
   * This returns null when the provider cannot place a popup, so getContextFromPoint tries the
   * next provider.
   */
  fun tryGetPoint(project: Project, context: BeComponentPopupContext, desiredSize: Dimension?): RelativePoint?
}
