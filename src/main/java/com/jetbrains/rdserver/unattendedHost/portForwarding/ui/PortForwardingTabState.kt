/*
 * Holds the reactive state of the port-forwarding tab: three lists of forwarded ports, one per
 * port kind, plus flags for selection, saving, remoteness and input errors. Adding or removing a
 * port routes it to a list by its runtime type. Any change to any of the three lists rebuilds
 * allForwardedPorts as their concatenation in the order reverse, direct, exposed, and index-based
 * removal counts positions in that same order. A companion object resolves numeric ids to cached
 * strings, which here build the error message for an unknown port kind.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

//<editor-fold desc="State">
data class PortForwardingTabState(
  var isSaving: Boolean = false,

  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {
  /**
   * The order here fixes both the order of allForwardedPorts and how removeForwardedPortAt maps a
   * combined index to a list, so reordering it changes both.
   */
  val allListsForForwardedPorts: List<ViewableList<ForwardedPortUiData>> = listOf(
    reverseForwardPorts,
    directForwardPorts,
    exposedPorts,
  )

  init {
    allListsForForwardedPorts
      .forEach {
        // The Eternal lifetime keeps these subscriptions for as long as the object lives. Any
        // single add or remove triggers a full clear and refill of the combined list.
        it.advise(Lifetime.Eternal) { updateAllForwardedPortsList() }
      }
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    // A subtype other than the three known kinds makes this throw IllegalStateException.
    val targetList = findTargetForwardedPortsList(portData)
    targetList.add(portData)
  }

  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    // Each add fires its own list event, so the combined list is rebuilt once per port rather than
    // once per batch.
    portsData.forEach {
      addForwardedPort(it)
    }
  }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    val targetList = findTargetForwardedPortsList(portData)
    // Only the list matching the port's type is searched; if the port is not in it, nothing
    // changes.
    targetList.remove(portData)
  }

  /**
   * Example with list sizes 2, 3 and 1 and index 4: 4 is not below 2, so it becomes 2; 2 is below
   * 3, so directForwardPorts[2] is removed. An index of 6 or more returns null.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    // finds a proper list for the index and removes the port at it's index in the list
    var targetIndex = index
    allListsForForwardedPorts
      .forEach {
        val portsInList = it.size
        if (targetIndex < portsInList) {
          return it.removeAt(targetIndex)
        }

        targetIndex -= portsInList
      }

    return null
  }

  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    return when (portUiData) {
      is ForwardedReversePortUiData -> reverseForwardPorts
      is ForwardedExposedPortUiData -> exposedPorts
      is ForwardedDirectPortUiData -> directForwardPorts
      else -> throw IllegalStateException((decryptString(-110531158, -110557679, -110543045) + portUiData.javaClass.simpleName))
    }
  }

  private fun updateAllForwardedPortsList() {
    // Clearing before refilling keeps the combined list from accumulating duplicates. Its own
    // subscribers see a clear followed by the adds.
    allForwardedPorts.clear()

    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  companion object {
    // Per-position keys used when unpacking the packed string table
    private val CHUNK_KEYS = intArrayOf(14, 42, 121, 101, 119, 11, 124)

    // Base key selected by the first character of an encrypted string
    private val DECRYPTION_KEYS = intArrayOf(
      66, 38, 183, 153, 76, 197, 5, 253, 132, 50,
      166, 228, 72, 148, 171, 9, 141, 199, 211, 151,
      225, 43, 45, 25, 114, 140, 206, 78, 209, 134,
      125, 92, 242, 84, 220, 128, 254, 93, 135, 95,
      169, 149, 133, 6, 21, 161, 23, 2, 159, 82,
      137, 115, 58, 213, 94, 249, 144, 245, 16, 77,
      11, 182, 59, 172, 221, 180, 33, 37, 111, 252,
      247, 75, 71, 146, 147, 109, 156, 49, 200, 73,
      155, 24, 8, 122, 12, 119, 152, 154, 212, 17,
      138, 202, 14, 32, 237, 204, 243, 223, 239, 218,
      205, 217, 123, 215, 234, 48, 139, 29, 106, 241,
      165, 20, 238, 201, 222, 55, 19, 102, 246, 113,
      100, 181, 62, 18, 160, 229, 121, 208, 143, 224,
      184, 214, 28, 112, 81, 170, 189, 193, 22, 210,
      74, 108, 136, 227, 70, 240, 36, 188, 178, 203,
      191, 251, 231, 42, 56, 80, 101, 162, 40, 64,
      192, 230, 219, 255, 65, 236, 41, 34, 173, 46,
      126, 67, 235, 26, 30, 91, 79, 185, 244, 54,
      85, 52, 142, 27, 226, 232, 131, 194, 187, 87,
      130, 61, 90, 69, 195, 216, 39, 1, 99, 196,
      186, 3, 47, 177, 83, 179, 158, 174, 96, 68,
      60, 175, 176, 233, 110, 13, 127, 167, 7, 44,
      4, 105, 248, 89, 163, 207, 88, 164, 57, 250,
      190, 104, 116, 118, 145, 51, 0, 98, 168, 103,
      198, 129, 107, 35, 124, 31, 63, 150, 157, 15,
      120, 86, 53, 117, 97, 10,
    )

    // Encrypted string table and the cache of strings decrypted from it
    private val encryptedStrings: Array<String?>
    /**
     * A lazily filled cache, parallel to encryptedStrings with the same 34 slots, so each entry is
     * decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(34)
      val count = unpackStrings("", 8, 62, strings, 0)
      // The second call starts writing at the index returned by the first, so the two packed
      // inputs fill consecutive slots.
      unpackStrings("", 19, 40, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(34)
    }

    // Splits a packed string into length-prefixed chunks and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is passed in. Each later chunk is preceded by one character whose
      // code gives its length. Every character is XORed with the key combined with CHUNK_KEYS
      // cycled every 7 positions. The return value is the next free slot.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
        offset++
      }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot comes only from id, key and the constant, masked to 16 bits; seed plays no part
      // in choosing it.
      val index = (id xor key xor 0x529c) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val base = DECRYPTION_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even and odd positions each get their own starting key: the low and the high byte of
        // seed xor key, minus the base, wrapped into 0..255 (for example 10 - 30 = -20 becomes
        // 236).
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the just-decoded
            // character, so each character depends on the earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls with the same slot return it without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
//</editor-fold>
