/*
 * Holds the reactive state of the port forwarding tab: three per-type port lists (reverse, direct,
 * exposed) and a combined list that is rebuilt whenever any of them changes. Adding or removing a
 * port picks its list by the port's runtime subtype, while removeForwardedPortAt treats the three
 * lists as one index space in the same order as the combined list. The companion decodes and
 * caches the text used in the error for an unknown port subtype.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardedReversePortUiData

/**
 * Holds the state of the port forwarding tab
 */
internal data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true)
) {

  /**
   * The order here (reverse, direct, exposed) matches the rebuild order in
   * updateAllForwardedPortsList, so an index into allForwardedPorts selects the same port in
   * removeForwardedPortAt.
   */
  val allListsForForwardedPorts: List<ViewableList<ForwardedPortUiData>> =
    listOf(
      reverseForwardPorts,
      directForwardPorts,
      exposedPorts,
    )

  init {
    // Subscriptions use the eternal lifetime, so they are never removed while this object lives;
    // any change to one of the three lists rebuilds the combined list.
    allListsForForwardedPorts.forEach { list ->
      list.advise(Lifetime.eternal) {
        updateAllForwardedPortsList()
      }
    }
  }

  /**
   * Walks the lists in order, subtracting each size until the index fits. Example: reverse has 2
   * ports and direct has 3, so index 4 becomes 2 and removes direct[2]. An index at or past the
   * total size returns null.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var i = index
    allListsForForwardedPorts.forEach { portList ->
      val listSize = portList.size
      if (i < listSize) return portList.removeAt(i)
      else i -= listSize
    }
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    // An unknown subtype makes findTargetForwardedPortsList throw IllegalStateException before
    // anything is added.
    findTargetForwardedPortsList(portData).add(portData)
  }

  /**
   * Each port is added separately, so every addition triggers its own full rebuild of
   * allForwardedPorts.
   */
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    portsData.forEach { portUiData ->
      addForwardedPort(portUiData)
    }
  }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    // A port that is not in its target list leaves every list unchanged.
    findTargetForwardedPortsList(portData).remove(portData)
  }

  /**
   * Finds a target list for a given ForwardedPortUiData object.
   *
   * @param portUiData The object for which to find the target list.
   * @return The target list for the given object.
   * @throws IllegalStateException if the object has an unknown type.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    // The checks run top to bottom, so a port matching more than one subtype goes to the first
    // list that matches.
    return when {
      portUiData is ForwardedReversePortUiData -> reverseForwardPorts
      portUiData is ForwardedExposedPortUiData -> exposedPorts
      portUiData is ForwardedDirectPortUiData -> directForwardPorts
      else -> error(decryptString(-912079330, 912074918, -912091177) + portUiData.javaClass.simpleName)
    }
  }

  private fun updateAllForwardedPortsList() {
    with(allForwardedPorts) {
      // Clearing and refilling replaces the whole combined list on every change, and subscribers
      // of allForwardedPorts see those clear and add events.
      clear()
      addAll(reverseForwardPorts)
      addAll(directForwardPorts)
      addAll(exposedPorts)
    }
  }

  private companion object {
    // Per-character XOR keys applied to every packed segment
    private val SEGMENT_KEYS = intArrayOf(15, 58, 56, 61, 5, 8, 52)

    // Substitution table selected by the first character of an encrypted entry
    private val CHAR_SHIFTS = intArrayOf(
      147, 177, 247, 248, 71, 55, 174, 6, 150, 28, 226, 198, 101, 228, 155, 187,
      168, 200, 201, 184, 56, 106, 186, 143, 145, 152, 86, 203, 224, 142, 47, 74,
      138, 135, 32, 41, 249, 133, 12, 62, 113, 242, 27, 75, 237, 191, 88, 206,
      235, 51, 240, 11, 5, 60, 220, 182, 124, 230, 46, 164, 149, 214, 45, 137,
      10, 79, 111, 2, 59, 100, 141, 245, 110, 234, 154, 37, 209, 123, 213, 109,
      227, 4, 114, 25, 92, 78, 94, 167, 83, 122, 221, 176, 119, 196, 161, 238,
      103, 24, 31, 35, 91, 210, 246, 96, 115, 36, 190, 33, 52, 108, 217, 50,
      241, 121, 192, 54, 95, 18, 140, 160, 57, 42, 104, 157, 29, 239, 185, 219,
      183, 9, 22, 251, 117, 194, 144, 72, 38, 156, 19, 77, 84, 89, 131, 13,
      134, 43, 90, 1, 216, 80, 202, 225, 14, 207, 180, 61, 63, 169, 116, 211,
      199, 236, 222, 193, 188, 49, 178, 70, 195, 172, 99, 233, 102, 254, 69, 146,
      229, 204, 223, 20, 250, 130, 197, 151, 125, 66, 166, 173, 48, 3, 128, 179,
      8, 129, 105, 253, 255, 127, 87, 39, 148, 17, 120, 76, 243, 68, 205, 44,
      53, 159, 139, 165, 30, 126, 85, 21, 252, 93, 218, 67, 163, 153, 58, 112,
      244, 81, 65, 107, 132, 26, 136, 158, 189, 64, 97, 7, 231, 175, 16, 23,
      215, 0, 208, 181, 34, 170, 15, 40, 73, 98, 232, 162, 171, 212, 82, 118,
    )

    /**
     * Packed entries, filled once in init and indexed by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache with the same slots, filled lazily by decryptString.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(33)
      val count = unpackStrings("", 8, 39, strings, 0)
      // The second pass starts at the index returned by the first, so both passes fill one array.
      unpackStrings("", 20, 49, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(33)
    }

    /**
     * Splits [data] into length-prefixed segments, XOR-decodes each one and stores it in [target] from [start].
     * Returns the next free index in [target].
     */
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var segmentLength = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the call's key combined with SEGMENT_KEYS, which repeat
          // every 7 characters.
          chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += segmentLength
        if (pos >= data.length) return count
        // After the first segment, the character that follows each segment gives the length of the
        // next one.
        segmentLength = data[pos].code
      }
    }

    // Decrypts the table entry selected by index and key, caching the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is masked to 16 bits and must index the 33-entry tables.
      val slot = (index xor key xor 0x51c4) and 0xffff
      // A decoded entry is returned from the cache, so each slot is decoded at most once.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first stored character, reduced to 0..255, picks the shift subtracted from both
      // starting keys.
      val shift = CHAR_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps a negative key back into 0..255. For example, -10 becomes 246.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, the key is rotated right
      // by 3 bits within 8 bits and XORed with the decoded character, so each output depends on
      // the ones before it. For example, key 0x01 rotates to 0x20.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // The decoded text is cached before it is returned, so later calls with the same slot skip
      // decoding.
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }

}
