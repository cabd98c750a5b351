/*
 * Maps protocol text-attribute models to platform TextAttributesKey objects and caches each result
 * per model. The first register call first asks every ColorSettingsPage extension for its
 * attribute descriptors, then resolves the requested model. Resolution recurses through the
 * fallback chain of IdeaTextAttributesKey models, so fallbacks are resolved before the keys that
 * point to them. A warning is logged when a key name already has a fallback that differs from the
 * model's. The companion holds the stored message fragments for that warning and decodes them on
 * demand.
 */
package com.jetbrains.rd.platform.daemon

import com.intellij.application.options.colors.ColorSettingsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.jetbrains.ide.model.highlighterRegistration.IdeaTextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import java.util.HashMap

class TextAttributesKeysStorage {
  private val keysCache: MutableMap<TextAttributesKeyModel, TextAttributesKey> = HashMap()
  /**
   * Set only after preloading returns, so if preloading throws, the next register call runs it
   * again.
   */
  private var preloadedPlatformKeys = false

  fun register(modelKey: TextAttributesKeyModel): TextAttributesKey {
    if (!preloadedPlatformKeys) {
      preloadPlatformKeys()
      preloadedPlatformKeys = true
    }
    return registerKeysSausage(modelKey)
  }

  private fun preloadPlatformKeys() {
    for (ep in ColorSettingsPage.EP_NAME.getExtensions()) {
      // The descriptor list is discarded; only the effects of asking each page for its descriptors
      // are kept.
      ColorSettingsUtil.getAllAttributeDescriptors(ep).toList()
    }
  }

  /**
   * Cached models return at once, so each fallback in a shared chain is resolved only once.
   */
  private fun registerKeysSausage(modelKey: TextAttributesKeyModel): TextAttributesKey {
    // Truncated to its low 32 bits and passed as the key to every decryptString call below.
    val stringKey = 25914602263553L.toInt()
    val key = keysCache[modelKey]
    if (key != null) return key

    // Models that are not IdeaTextAttributesKey get no fallback and take the first branch below.
    val jetbrainsYesItIs = modelKey as? IdeaTextAttributesKey
    val fallbackKey = jetbrainsYesItIs?.fallback
    val fallbackIntelliJKey = fallbackKey?.let(::registerKeysSausage)
    val nativeKey = if (fallbackIntelliJKey == null) {
      TextAttributesKey.createTextAttributesKey(modelKey.getExternalName())
    } else {
      val nativeKeyCandidate = TextAttributesKey.createTextAttributesKey(modelKey.externalName)
      // The key is created again with the fallback only when the existing key has none, so a
      // fallback already attached to this name is kept.
      if (nativeKeyCandidate.fallbackAttributeKey == null) {
        TextAttributesKey.createTextAttributesKey(modelKey.externalName, fallbackIntelliJKey)
      } else {
        nativeKeyCandidate
      }
    }

    val existingFallback = nativeKey.fallbackAttributeKey
    // Warns only on a real conflict: for example, key A already falls back to B while the model
    // asks for C.
    if (existingFallback != null && fallbackIntelliJKey != null && existingFallback != fallbackIntelliJKey) {
      val keyFallbackSausage = printKeysSausage(nativeKey)
      val fallbackKeySausage = printKeysSausage(fallbackIntelliJKey)
      logger.warn(
          decryptString(1230396116, 1230394477, stringKey) + nativeKey +
              decryptString(1230396123, 1230386841, stringKey) + keyFallbackSausage +
              decryptString(1230396122, 1230381277, stringKey) + fallbackKeySausage)
    }

    // The mapping is cached after a conflict as well, keeping the existing fallback.
    keysCache[modelKey] = nativeKey
    return nativeKey
  }

  /**
   * Recurses along the fallback chain: A falling back to B prints A, a separator, B, a separator
   * and then the end marker that the null case returns.
   */
  private fun printKeysSausage(key: TextAttributesKey?): String {
    val stringKey = 113744689759547L.toInt()
    if (key == null) return decryptString(-1070871581, 1070869337, stringKey)
    val fallbackKey = key.fallbackAttributeKey
    val fallbackSequence = printKeysSausage(fallbackKey)
    return "$key" + decryptString(-1070871582, 1070861630, stringKey) + fallbackSequence
  }

  companion object {
    // Per-string starting shift, chosen by the first character of the encoded string
    private val decryptionShifts = intArrayOf(
        192, 47, 53, 13, 197, 58, 120, 201, 51, 204,
        134, 195, 89, 110, 166, 113, 49, 189, 9, 3,
        0, 25, 108, 82, 62, 226, 214, 44, 21, 240,
        150, 223, 206, 101, 23, 171, 90, 211, 205, 220,
        15, 187, 76, 175, 244, 18, 231, 232, 46, 30,
        4, 69, 78, 31, 168, 243, 200, 7, 253, 164,
        42, 222, 131, 38, 121, 186, 180, 191, 236, 202,
        154, 213, 250, 8, 248, 152, 119, 34, 137, 54,
        153, 117, 148, 97, 72, 228, 208, 203, 112, 61,
        19, 207, 128, 239, 127, 234, 157, 96, 35, 59,
        163, 132, 185, 238, 24, 27, 100, 142, 230, 247,
        103, 83, 70, 56, 126, 81, 86, 254, 124, 102,
        188, 252, 190, 210, 28, 77, 45, 173, 170, 169,
        217, 141, 92, 139, 162, 1, 176, 68, 158, 60,
        67, 224, 135, 193, 75, 80, 147, 29, 5, 50,
        249, 179, 52, 235, 105, 109, 136, 111, 16, 37,
        114, 151, 55, 165, 65, 104, 174, 33, 184, 145,
        146, 22, 84, 219, 17, 41, 225, 39, 63, 196,
        161, 229, 20, 181, 95, 143, 144, 199, 116, 48,
        115, 177, 57, 159, 156, 66, 255, 198, 138, 64,
        118, 73, 2, 182, 85, 167, 6, 155, 129, 94,
        233, 123, 11, 246, 14, 194, 140, 149, 43, 87,
        227, 215, 212, 242, 209, 91, 172, 183, 32, 218,
        125, 122, 74, 160, 107, 88, 10, 133, 12, 71,
        26, 245, 40, 130, 221, 36, 79, 216, 98, 237,
        241, 99, 251, 178, 106, 93)

    /**
     * Holds 13 slots that init fills; decryptedStrings has the same size and caches decoded text
     * per slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>
    private val logger: Logger

    init {
      // Unpacks two segments of length-prefixed chunks, each chunk XOR-masked
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var packed = ""
      // Length of the first chunk; each later length is read from the character that follows a
      // chunk.
      var chunkLength = 8
      var mask = 126
      var position = -1
      var secondSegment = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The salt repeats every seven characters and is combined with the segment's mask.
          val salt = when (j % 7) {
            0 -> 103
            1 -> 92
            2 -> 81
            3 -> 114
            4 -> 32
            5 -> 106
            else -> 31
          }
          chars[j] = (chars[j].code xor (mask xor salt)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          chunkLength = packed[position].code
          continue
        }
        // After the first segment runs out, the loop switches to a second segment with its own
        // starting length and mask, then stops when that one ends.
        if (secondSegment) break
        packed = ""
        chunkLength = 3
        position = -1
        mask = 53
        secondSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
      logger = Logger.getInstance(TextAttributesKeysStorage::class.java)
    }

    // Decodes and caches one of the stored strings
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, so a call site's index and key must combine to a
      // valid slot.
      val slot = (index xor key xor 0xffffced2.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = decryptionShifts[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key starts the even-position key, minus the shift and wrapped
        // into 0..255. For example, 10 minus 20 gives 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // This rotates the 8-bit key right by 3 and then mixes in the decoded character. For
            // example, key 0x01 becomes 0x20 xor that character.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
