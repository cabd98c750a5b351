/*
 * Decides whether a requested port forwarding may go ahead, returning null when it passes or a
 * PortForwardingResult that describes the rejection. validatePort picks a per-kind check from the
 * port's configuration and the checks flag read from PortForwardingManagerImpl. Each check first
 * runs validatePortInRange, and the direct and reverse checks then look among the other ports for
 * duplicates and cyclic pairs. Error and log texts come from decryptString, which decodes entries
 * of a string table unpacked once at object initialization and caches them in a parallel array.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
  /**
   * Encrypted string table, unpacked once when the object is initialized.
   */
  private val encryptedStrings: Array<String?> = run {
    // Within each segment, the key for a character combines the blob key with the entry at its
    // index modulo 7; the index restarts at zero for every segment.
    val segmentKeys = intArrayOf(50, 52, 55, 124, 42, 46, 91)
    val strings = arrayOfNulls<String>(8)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var segmentLength = 5
    var position = -1
    var blobKey = 73
    var lastBlob = false
    // Each pass decodes one segment. The character just after a segment holds the next segment's
    // length, and the increment at the top of the loop steps past that length character.
    while (true) {
      position++
      val chars = blob.substring(position, position + segmentLength).toCharArray()
      var i = 0
      do {
        chars[i] = (chars[i].code xor (blobKey xor segmentKeys[i % 7])).toChar()
        i++
      } while (i < chars.size)
      // Every decoded segment takes the next slot, so both blobs together can fill at most the
      // eight slots of strings.
      strings[count++] = String(chars).intern()
      position += segmentLength
      if (position < blobLength) {
        segmentLength = blob[position].code
        continue
      }
      // When the first blob runs out, the loop switches to the second; when the second runs out,
      // it stops.
      if (lastBlob) break
      // switch to the second blob, which uses its own key
      blob = ""
      blobLength = blob.length
      // The second blob's first segment length is set here instead of being read from a length
      // character.
      segmentLength = 'C'.code
      position = -1
      blobKey = 82
      lastBlob = true
    }
    strings
  }

  /**
   * Indexed the same way as encryptedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private val decryptedStrings: Array<String?> = arrayOfNulls(8)

  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * Validates whether a forwarded port can be forwarded.
   */
  fun validatePort(ports: List<ForwardedPort>,
                   port: ForwardedPort): PortForwardingResult? {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    val configuration = port.configuration
    // With checks off, each of the four configuration kinds goes to its own validator. With checks
    // on, only a global port is handled, and it goes through validateExposedPort. Any other
    // combination throws IllegalStateException through error(), with the configuration's class
    // name appended.
    return when {
      !checksEnabled && configuration.isGlobalForwardedPort() ->
        validateDirectPort(
          ports,
          port
        )

      !checksEnabled && configuration.isPerClientDirectForwardedPort() ->
        validateDirectPort(
          ports,
          port
        )

      !checksEnabled && configuration.isPerClientReversedForwardedPort() ->
        validateReversePort(
          ports,
          port
        )

      !checksEnabled && configuration.isExposedPort() ->
        validateExposedPort(port)

      checksEnabled && configuration.isGlobalForwardedPort() ->
        validateExposedPort(port)

      else ->
        error(decryptString(1321755732, -1321751783, 119706355267596L.toInt()) + configuration::class.simpleName)
    }.also {
      // Logs the outcome only when checks are off and debug logging is enabled; a null outcome,
      // meaning the port passed, is logged as well.
      if (!checksEnabled && logger.isDebugEnabled) {
        logger.debug(decryptString(1321755733, -1321739688, 119706355267596L.toInt()) + it, null)
      }
    }
  }

  /**
   * Checks that the forwarded port number falls within the allowed range of port numbers.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    // With checks on, only the upper bound is tested. If the range were 1..65535, port 0 would
    // pass with checks on but be rejected with them off.
    val isPortInValidRange =
      if (checksEnabled) portNumber <= validPortsRange.last
      else portNumber in validPortsRange

    if (isPortInValidRange.not()) {
      return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    return null
  }

  private fun validateDirectPort(
    otherPortsToForward: List<ForwardedPort>,
    forwardedPort: ForwardedPort,
  ): PortForwardingResult? {
    // The require accepts a per-client direct port only when inConnectionProviderScope is true;
    // otherwise only a global port passes, and anything else throws IllegalArgumentException.
    val inConnectionProviderScope = PortForwardingManagerImpl.isChecksDisabled()
    require(forwardedPort.configuration.isGlobalForwardedPort() ||
            (inConnectionProviderScope && forwardedPort.configuration.isPerClientDirectForwardedPort())) {
      decryptString(-1528602893, 1528619211, 73373692674733L.toInt()) + forwardedPort.configuration::class.java.simpleName
    }
    val portNumber = forwardedPort.targetPortNumber
    val portInRangeResult = validatePortInRange(portNumber)
    // Outside the scope, only the range result counts. Inside it, an out-of-range result is
    // returned before the duplicate and cycle checks run.
    if (!inConnectionProviderScope) {
      return portInRangeResult
    }
    portInRangeResult?.let { return it }

    // If the backend filter finds any other port with this number, the port is reported as already
    // forwarded, and the cycle check is skipped.
    val isForwardedPreviously =
      with(ForwardedPortsFilter) { otherPortsToForward.filterBackendForwardedPorts(portNumber) }.isNotEmpty()
    if (isForwardedPreviously) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    return if(isBackendCyclicForwarding(otherPortsToForward, portNumber)) {
      PortForwardingResult.CyclicForwardingError(portNumber)
    } else null
  }

  private fun validateReversePort(
    otherPortsToForward: List<ForwardedPort>,
    forwardedPort: ForwardedPort,
  ): PortForwardingResult? {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    // With checks on, the number tested is 1 when the configuration is per-client reversed and 0
    // otherwise, not the target port. For example, a reversed port yields 1, which passes whenever
    // 1 is at or below the range's last value.
    val portNumber = if (checksEnabled) {
      if (forwardedPort.configuration.isPerClientReversedForwardedPort()) 1 else 0
    } else {
      require(forwardedPort.configuration.isPerClientReversedForwardedPort()) {
        decryptString(-1538905877, 1538884540, 91004523132084L.toInt()) + forwardedPort.configuration::class.java.simpleName
      }
      forwardedPort.targetPortNumber
    }
    val portInRangeResult = validatePortInRange(portNumber)
    if (checksEnabled) {
      return portInRangeResult
    }
    portInRangeResult?.let { return it }

    // This mirrors the direct check but uses the frontend filter and the frontend cycle test.
    val isForwardedPreviously =
      with(ForwardedPortsFilter) { otherPortsToForward.filterFrontendForwardedPorts(portNumber) }.isNotEmpty()
    if (isForwardedPreviously) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }
    return if(isFrontendCyclicForwarding(otherPortsToForward, portNumber)) {
      PortForwardingResult.CyclicForwardingError(portNumber)
    } else null
  }

  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    // As in validateReversePort, with checks on the tested number is 1 or 0 depending on the
    // configuration kind; without checks, the target port must belong to an exposed configuration.
    val portNumber = if (checksEnabled) {
      if (forwardedPort.configuration.isExposedPort()) 1 else 0
    } else {
      require(forwardedPort.configuration.isExposedPort()) {
        decryptString(-73402032, 73423324, 120856011334924L.toInt()) + forwardedPort.configuration::class.simpleName
      }
      forwardedPort.targetPortNumber
    }

    return validatePortInRange(portNumber)
  }

  private fun isCyclicForwarding(forwardedPorts: List<ForwardedPort>, portNumber: Int): Boolean {
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    val isBackendCyclicForwarding = isBackendCyclicForwarding(forwardedPorts, portNumber)
    if (checksEnabled) return isBackendCyclicForwarding
    if (isBackendCyclicForwarding) return true
    val isFrontendCyclicForwarding = isFrontendCyclicForwarding(forwardedPorts, portNumber)
    return isFrontendCyclicForwarding
  }

  /**
   * Checks if forwarding from the specified port can occur cyclically when forwarding from the backend to the frontend
   *
   * @return `true` if the port could be involved in cyclic forwarding, `false` otherwise
   */
  private fun isBackendCyclicForwarding(forwardedPorts: List<ForwardedPort>, portNumber: Int): Boolean {
    // In scope, this pairs direct ports that target portNumber with reversed ports whose
    // counterpart is portNumber, and returns false early if either list is empty. Out of scope,
    // the reversed list is the direct list itself, so each direct port is also paired with itself.
    val inConnectionProviderScope = PortForwardingManagerImpl.isChecksDisabled()
    val directForwardedPorts: List<ForwardedPort> =
      with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(
        PortDirectionType.DIRECT,
        portNumber
      ) }.run {
        when {
          !inConnectionProviderScope -> this
          isNotEmpty() -> this
          else -> return false
        }
      }

    val reversedForwardedPorts: List<ForwardedPort> =
      if (!inConnectionProviderScope) directForwardedPorts
      else with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByCounterpartPortNumber(
        PortDirectionType.REVERSED,
        portNumber
      ) }.run {
        when {
          isNotEmpty() -> this
          else -> return false
        }
      }

    // This is a nested scan over both lists, which costs direct count times reversed count pair
    // tests and stops at the first match.
    for (directPort in directForwardedPorts) {
      for (reversedPort in reversedForwardedPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversedPort)) return true
      }
    }
    return false
  }

  /**
   * Checks if forwarding from the specified port can occur cyclically when forwarding from the frontend to the backend
   *
   * @return `true` if the port could be involved in cyclic forwarding, `false` otherwise
   */
  private fun isFrontendCyclicForwarding(forwardedPorts: List<ForwardedPort>, portNumber: Int): Boolean {
    // This mirrors isBackendCyclicForwarding with the roles swapped: direct ports are matched by
    // counterpart and reversed ports by target.
    val inConnectionProviderScope = PortForwardingManagerImpl.isChecksDisabled()
    val directForwardedPorts: List<ForwardedPort> =
      with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByCounterpartPortNumber(
        PortDirectionType.DIRECT,
        portNumber
      ) }.run {
        when {
          !inConnectionProviderScope -> this
          isNotEmpty() -> this
          else -> return false
        }
      }

    val reversedForwardedPorts: List<ForwardedPort> =
      if (!inConnectionProviderScope) directForwardedPorts
      else with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(
        PortDirectionType.REVERSED,
        portNumber
      ) }.run {
        when {
          isNotEmpty() -> this
          else -> return false
        }
      }

    for (directPort in directForwardedPorts) {
      for (reversedPort in reversedForwardedPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversedPort)) return true
      }
    }
    return false
  }

  /**
   * Checks whether a direct and a reversed mapping connect the same pair of ports.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    // With checks on, only target numbers are compared. Otherwise, both target and counterpart
    // must match. For example, a direct port with target 8080 and counterpart 3000 matches a
    // reversed port with the same pair, but not one whose counterpart is 3001.
    val checksEnabled = PortForwardingManagerImpl.isChecksEnabled()
    val directLeft = directPort.targetPortNumber
    val reverseLeft = reversePort.targetPortNumber
    if (checksEnabled)
      return directLeft == reverseLeft
    if (directLeft != reverseLeft) return false
    val directRight = directPort.counterpartPortNumber
    val reverseRight = reversePort.counterpartPortNumber

    return directRight == reverseRight
  }

  /**
   * decryptString indexes this table with a value masked to 0..255, and the entry it finds is
   * subtracted from both starting keys.
   */
  private val TABLE = intArrayOf(92, 199, 225, 119, 121, 224, 109, 47, 212, 28, 229, 253, 243, 136, 154, 118, 83, 48, 200, 148, 140, 202, 169, 128, 166, 244, 39, 221, 22, 131, 18, 203, 41, 197, 76, 227, 171, 239, 69, 0, 27, 14, 84, 138, 192, 98, 223, 8, 103, 155, 15, 179, 183, 161, 80, 106, 117, 178, 164, 1, 78, 55, 102, 11, 16, 4, 89, 82, 230, 234, 87, 112, 133, 72, 111, 195, 40, 62, 205, 204, 187, 122, 207, 246, 184, 220, 188, 91, 74, 97, 214, 222, 65, 249, 153, 149, 163, 13, 201, 104, 21, 189, 237, 19, 158, 93, 110, 79, 142, 58, 141, 59, 215, 90, 32, 165, 57, 51, 114, 193, 219, 46, 129, 73, 31, 143, 63, 56, 250, 174, 116, 17, 35, 176, 240, 198, 52, 53, 144, 94, 68, 231, 99, 181, 86, 123, 132, 101, 157, 81, 159, 190, 206, 172, 233, 218, 43, 54, 151, 64, 2, 150, 71, 209, 7, 134, 30, 10, 100, 67, 42, 213, 126, 75, 210, 37, 194, 217, 139, 45, 38, 162, 120, 29, 125, 255, 127, 115, 245, 208, 60, 34, 130, 248, 146, 254, 238, 173, 242, 50, 25, 236, 49, 232, 20, 211, 152, 145, 85, 105, 180, 252, 147, 160, 135, 12, 228, 170, 191, 5, 186, 26, 196, 247, 241, 182, 175, 156, 66, 177, 137, 61, 36, 168, 77, 226, 107, 216, 96, 24, 167, 70, 9, 95, 88, 113, 44, 235, 108, 33, 124, 251, 23, 6, 185, 3)

  /**
   * Decrypts an entry of the string table on first use and caches the result.
   */
  private fun decryptString(id: Int, seed: Int, methodKey: Int): String? {
    // The low 16 bits of id xor methodKey xor a fixed mask pick the slot, and that slot must lie
    // within the eight-entry arrays. Each caller's methodKey is a Long literal cut down to its low
    // 32 bits by toInt.
    val index = (id xor methodKey xor 0x1c5a) and 0xffff
    if (decryptedStrings[index] == null) {
      // The `!!` throws if the table slot was never filled during initialization.
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = TABLE[chars[0].code and 0xff]
      val mixed = seed xor methodKey
      // The even key comes from the low byte of seed xor methodKey, and the odd key from its
      // second byte; each is reduced by shift and wrapped into 0..255. For example, a low byte of
      // 10 with a shift of 20 gives -10, which wraps to 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key rotates right by 3
      // bits within a byte and is then xored with the character just decoded; for example, a key
      // of 1 becomes 32 before the xor. So each output depends on every earlier character of the
      // same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is stored before it is returned, so later calls with the same index skip
      // decoding.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]
  }
}
