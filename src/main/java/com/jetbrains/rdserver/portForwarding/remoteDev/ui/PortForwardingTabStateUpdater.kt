/*
 * Mirrors per-client port forwarding events into the rows of a PortForwardingTabState. Each
 * listener callback first drops ports that ForwardedPortUtil.isNonUserTcpPort flags. It then finds
 * the matching row through findForwardedPortUiDataForPort and writes the new value into that row's
 * property. portAdded and portRemoved add or drop whole rows instead. Log text comes from a
 * companion table of encoded strings that is filled once when the class loads and decoded per slot
 * on first use by decryptString.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import javax.swing.Icon

/**
 * The lifetime is passed to each row that portAdded builds.
 */
internal class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) :
  PerClientPortListener {
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // Events that arrive while state.isSaving is set are dropped, not queued, so a port added
    // during a save gets no row from this call.
    if (state.isSaving) return
    val found = findForwardedPortUiDataForPort(port)
    // Returning on an existing row keeps a repeated add of the same port from producing a
    // duplicate row.
    if (found != null) return
    val uiDataFromForwardedPortView = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
    state.addForwardedPort(uiDataFromForwardedPortView)
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port)
    // A removal with no matching row is only logged, and the state is left untouched.
    if (forwardedPortUiDataForPort == null) {
      logger.info(decryptString(-1648135073, -1648157501, 74606228761847L.toInt()))
      return
    }
    state.removeForwardedPort(forwardedPortUiDataForPort)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port) ?: return
    // A null name is stored as an empty string, so the property never receives null.
    forwardedPortUiDataForPort.nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(
    session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port) ?: return
    forwardedPortUiDataForPort.descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // A null icon is ignored, so the row keeps its previous icon.
    if (newIcon == null) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port) ?: return
    forwardedPortUiDataForPort.statusProperty.icon.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port) ?: return
    // Unlike name and description, a null tooltip is passed through as is.
    forwardedPortUiDataForPort.tooltipProperty.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiDataForPort == null) {
      logger.info(decryptString(628263324, -628289650, 40051198300469L.toInt()))
      return
    }
    // The row is marked read-only and the reason, possibly null, replaces its tooltip; an
    // unmatched port is only logged.
    forwardedPortUiDataForPort.isReadOnlyProperty.set(true)
    forwardedPortUiDataForPort.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port) ?: return
    // The exposed URL is written into the row's local port value property.
    forwardedPortUiDataForPort.localPortValueProperty.set(newUrl)
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    val forwardedPortUiDataForPort = findForwardedPortUiDataForPort(port) ?: return
    // All socket-state-dependent fields are left to the row's own updateStateDependentData.
    forwardedPortUiDataForPort.updateStateDependentData(newState)
  }

  /**
   * The per-client reversed check runs before the exposed check, so a configuration that satisfies
   * both is searched in reverseForwardPorts. The first matching row in the chosen list wins. The
   * remote port text is parsed with toIntOrNull, so a row showing 8080 matches a port whose
   * targetPortNumber is 8080, while blank or non-numeric text never matches.
   */
  private fun findForwardedPortUiDataForPort(forwardedPort: ForwardedPort): ForwardedPortUiData? {
    val source =
      if (forwardedPort.configuration.isPerClientReversedForwardedPort()) state.reverseForwardPorts
      else if (forwardedPort.configuration.isExposedPort()) state.exposedPorts
      else state.directForwardPorts

    val found = source.find { uiData ->
      val forwardedPortValue = uiData.forwardedPortProperty.value
      forwardedPortValue?.targetPortNumber?.equals(forwardedPort) == true ||
      uiData.remotePortValueProperty.value.toIntOrNull() == forwardedPort.targetPortNumber
    }

    // The result is logged even when nothing matched; a null row or value prints as null in the
    // concatenation.
    logger.info(
      decryptString(-843724853, 843736691, 35982392287087L.toInt()) + found?.name +
      decryptString(-843724854, 843726432, 35982392287087L.toInt()) + found?.forwardedPortProperty?.value
    )
    return found
  }

  companion object {
    /**
     * unpackStrings indexes this with i % 7, so exactly these seven entries are used.
     */
    private val UNPACK_MASK = intArrayOf(96, 29, 112, 118, 71, 60, 54)

    /**
     * decryptString indexes this with the low byte of an entry's first char, so positions 0 to 255
     * can all be reached.
     */
    private val KEY_PERMUTATION = intArrayOf(
      126, 121, 225, 99, 183, 125, 120, 118, 95, 108, 231, 79, 91, 249, 200, 70,
      21, 163, 8, 130, 44, 58, 4, 43, 54, 248, 214, 230, 185, 123, 162, 193,
      29, 18, 62, 61, 212, 66, 253, 202, 97, 94, 23, 113, 53, 86, 119, 11,
      145, 140, 246, 51, 40, 170, 238, 37, 135, 34, 203, 52, 158, 215, 148, 103,
      234, 220, 87, 190, 229, 174, 32, 26, 216, 218, 245, 55, 10, 159, 122, 161,
      19, 240, 217, 191, 221, 192, 50, 219, 59, 1, 38, 39, 33, 138, 75, 175,
      30, 166, 48, 224, 201, 197, 199, 207, 236, 155, 16, 232, 7, 3, 93, 180,
      127, 178, 156, 254, 88, 14, 131, 31, 69, 211, 227, 210, 24, 13, 35, 92,
      45, 184, 124, 107, 186, 46, 106, 78, 222, 9, 173, 98, 160, 81, 164, 105,
      205, 146, 137, 139, 188, 49, 20, 36, 189, 179, 63, 208, 57, 102, 233, 213,
      89, 132, 114, 0, 90, 228, 239, 149, 42, 153, 65, 250, 85, 237, 251, 71,
      83, 129, 72, 141, 47, 112, 2, 168, 28, 117, 157, 74, 56, 181, 169, 142,
      196, 41, 100, 82, 154, 27, 143, 194, 116, 15, 104, 223, 177, 147, 6, 167,
      242, 25, 187, 109, 176, 241, 165, 243, 255, 151, 182, 252, 247, 115, 235, 110,
      22, 134, 144, 128, 68, 206, 80, 17, 77, 111, 84, 209, 204, 60, 76, 195,
      5, 172, 96, 64, 150, 101, 171, 73, 133, 12, 244, 152, 198, 136, 67, 226,
    )

    // Encoded string table; each entry is decoded on first use by decryptString.
    private val encodedStrings: Array<String?>
    /**
     * Holds decoded text per slot and has the same size as encodedStrings, so a slot index is
     * valid in both.
     */
    private val decodedStrings: Array<String?>

    /**
     * This block runs after UNPACK_MASK is initialised, which unpackStrings needs. The second
     * unpack starts at the slot count returned by the first, so both calls fill one 13-slot table.
     */
    init {
      val table = arrayOfNulls<String>(13)
      val count = unpackStrings("", 8, 98, table, 0)
      unpackStrings("", 13, 85, table, count)
      encodedStrings = table
      decodedStrings = arrayOfNulls(13)
    }

    /**
     * Declared after the init block, so it is assigned only once the tables exist.
     */
    private val logger = Logger.getInstance(Companion::class.java)

    // Splits a packed string into length-prefixed chunks, unmasking each one; returns the next free slot.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        // Each chunk is unmasked with key xor UNPACK_MASK[i % 7], and the mask repeats every seven
        // chars within the chunk.
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor UNPACK_MASK[i % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        // After each chunk, the char at the current position gives the next chunk's length and is
        // skipped. For example, with firstLength 8 the first chunk is chars 0 to 7 and char 8
        // holds the next length.
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    /**
     * Maps the three ints to a table slot and returns the cached text when present; otherwise it
     * decodes that slot once and caches the result.
     */
    private fun decryptString(slotKey: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed value form the slot, and the slot must lie within the 13
      // table entries or the array access throws.
      val slot = (slotKey xor key xor 0x18ae) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = KEY_PERMUTATION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions get separate starting keys from the low and second bytes of seed
      // xor key. Each key is reduced by shift and wrapped into 0 to 255; for example, a byte of 10
      // with a shift of 20 gives -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and mixed with the char just
          // decoded, so each key depends on all earlier chars of the same parity. For example, a
          // key of 1 rotates to 32 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Storing the result lets later calls for the same slot skip decoding.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
