/*
 * Turns connection outcomes for a guest session into user-facing dialogs. A declined state is
 * first converted into a result holding a numeric code and a reason description. A result is moved
 * onto the event dispatch thread, and its code is looked up in ConnectionCode to pick a dialog
 * from GuestNotifications or Messages. The message keys and the label prefix come from a nine-slot
 * string table in the companion object. That table is built from character blocks at class
 * initialization, and each entry is decoded lazily by decrypt, so every call site passes a table
 * index, a key and a seed.
 */
package com.jetbrains.thinclient.connection3

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.model.DeclineReason
import com.jetbrains.rd.platform.codeWithMe.session.state.ConnectionDeclined
import com.jetbrains.rd.platform.codeWithMe.session.state.ConnectionResult
import com.jetbrains.rd.platform.codeWithMe.session.state.ConnectionState
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.reason.ConnectionReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GuestSessionHandler(cs: CoroutineScope) : ConnectionStateBase(cs) {
    /**
     * Built once at construction from a table string followed by the client id of the session that
     * is current then, so the handler must be created while a current client session exists.
     */
    private val label: String =
        decrypt(-958514910 - -(-27763).toChar().code, 958514910 - (-25499).toChar().code, 124046286971935L.toInt()) +
            ClientSessionsUtil.getCurrentSession(application).clientId.value

    override fun getSessionLabel(): String = label

    /**
     * Declined states are rewritten as results and handed to processState, results go straight to
     * handleExit, and every other state is ignored here.
     */
    override suspend fun handleState(state: ConnectionState) {
        when (state) {
            is ConnectionDeclined -> processState(state.toConnectionResult())
            is ConnectionResult -> handleExit(state.exitCode, state.message)
            else -> {}
        }
    }

    override suspend fun handleExit(exitCode: Int, message: String?) {
        // Dispatchers.EDT satisfies the thread assertion in showConnectionDialog, and
        // ModalityState.any() lets the dialog run even while another modal dialog is open.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            // The exit code is matched against each ConnectionCode's code, and a code with no
            // matching entry makes first throw NoSuchElementException. No onClose is passed, so
            // the NEEDS_RETRY and NEEDS_CONNECT_BACK branches do nothing on this path.
            showConnectionDialog(ConnectionCode.values().first { it.code == exitCode }, message)
        }
    }

    private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        // Truncated to Int, this is the seed shared by every decrypt call in this method, and each
        // call pairs it with its own index and key.
        val stringKey = 19006443337074L
        // Throws when called off the event dispatch thread, since every branch below that shows
        // something opens a Swing dialog.
        ThreadingAssertions.assertEventDispatchThread()
        // Any code not listed here, OTHER_CONTROLLER_LAUNCHED among them, reaches the else branch
        // and throws IllegalStateException with the session label and the code.
        when (connectionCode) {
            ConnectionCode.UNAVAILABLE -> {}
            ConnectionCode.FAILED_CONNECT -> {}
            ConnectionCode.NEEDS_RETRY -> onClose?.invoke()
            ConnectionCode.NEEDS_CONNECT_BACK -> onClose?.invoke()
            ConnectionCode.GUEST_LIMIT_REACHED -> com.jetbrains.thinclient.ui.GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            // Unlike the other dialog branches, this one ignores onClose.
            ConnectionCode.GUEST_LIMIT_REACHED_LEGACY -> Messages.showErrorDialog(CodeWithMeGuestBundle.message(decrypt(1213052850 - 6642, -1213052850 - 6018, stringKey.toInt())),
                                                                               CodeWithMeGuestBundle.message(decrypt(1213052850 - 6635, -1213052850 - 16897, stringKey.toInt())))
            ConnectionCode.NO_RETRIES_LEFT -> com.jetbrains.thinclient.ui.GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            // This branch requires a message, and a null message throws IllegalArgumentException
            // instead of showing a dialog.
            ConnectionCode.USE_RECENT_SESSION -> com.jetbrains.thinclient.ui.GuestNotifications.showSessionNotFoundDialog(
                message ?: throw IllegalArgumentException(decrypt(1213052850 - 6636, 1213052850 - 11444, stringKey.toInt())), onClose)
            ConnectionCode.CONNECTION_DECLINED -> com.jetbrains.thinclient.ui.GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
            ConnectionCode.FREE_SESSION_ENDED -> com.jetbrains.thinclient.ui.GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
            ConnectionCode.KICKED_BY_HOST -> com.jetbrains.thinclient.ui.GuestNotifications.showKickedByHostDialog(onClose = onClose)
            ConnectionCode.SESSION_ENDED_BY_HOST -> com.jetbrains.thinclient.ui.GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
            ConnectionCode.CWM_HOST_EXITING -> com.jetbrains.thinclient.ui.GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
            // A null message falls back to a bundle text, and NETWORK_ERROR below uses the same
            // dialog with the same fallback key.
            ConnectionCode.CWM_SYNC_ERROR -> com.jetbrains.thinclient.ui.GuestNotifications.showCwmErrorDialog(
                message ?: CodeWithMePlatformBundle.message(decrypt(1213052850 - 6637, 1213052850 + 5305, stringKey.toInt())), onClose = onClose)

            ConnectionCode.NETWORK_ERROR -> com.jetbrains.thinclient.ui.GuestNotifications.showCwmErrorDialog(
                message ?: CodeWithMePlatformBundle.message(decrypt(1213052850 - 6637, 1213052850 + 5305, stringKey.toInt())), onClose = onClose)

            else -> error(getSessionLabel() + decrypt(1213052850 - 6638, -1213052850 - 9871, stringKey.toInt()) + connectionCode)
        }
    }

    /**
     * Maps the decline reason to a ConnectionCode plus the description of a ConnectionReason built
     * from the same reason. Any other reason throws IllegalStateException with the reason
     * appended.
     */
    private fun ConnectionDeclined.toConnectionResult(): ConnectionResult {
        val stringKey = 74865592909362L
        val (connectionCode, description) = when (reason) {
            DeclineReason.UserDeclined ->
                ConnectionCode.CONNECTION_DECLINED to ConnectionReason(DeclineReason.UserDeclined).description
            DeclineReason.GuestLimitReached ->
                ConnectionCode.GUEST_LIMIT_REACHED to ConnectionReason(DeclineReason.GuestLimitReached).description
            DeclineReason.OtherControllerLaunched ->
                ConnectionCode.OTHER_CONTROLLER_LAUNCHED to ConnectionReason(DeclineReason.OtherControllerLaunched).description
            else -> error(decrypt(17956590 + 6045, 17956590 + 11422, stringKey.toInt()) + reason)
        }

        // Only the numeric code is stored, so a consumer recovers the ConnectionCode by matching
        // code, as handleExit does.
        return ConnectionResult(connectionCode.code, description)
    }

    companion object {
        /**
         * Filled once by init and read by slot in decrypt. Both arrays have nine slots, so a slot
         * outside 0..8 fails with ArrayIndexOutOfBoundsException.
         */
        private val encryptedStrings: Array<String?>
        /**
         * A null entry means the slot is not yet decoded, and once it is set, later calls return
         * the stored string without decoding again.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Has 256 entries, so the low byte of an entry's first character always selects a valid
         * shift.
         */
        private val keyTable = intArrayOf(
            202, 232, 30, 163, 109, 39, 227, 132, 64, 234,
            128, 81, 38, 160, 111, 52, 46, 26, 16, 101,
            12, 175, 25, 156, 123, 213, 237, 68, 142, 35,
            80, 79, 10, 77, 47, 194, 108, 178, 183, 147,
            106, 224, 254, 84, 20, 24, 218, 223, 55, 165,
            136, 217, 140, 124, 222, 197, 216, 85, 219, 134,
            221, 99, 69, 117, 56, 172, 238, 45, 31, 75,
            23, 94, 74, 159, 119, 15, 2, 225, 37, 155,
            18, 214, 102, 240, 8, 125, 212, 208, 158, 83,
            91, 188, 103, 187, 226, 40, 167, 228, 184, 112,
            50, 87, 201, 250, 127, 157, 114, 33, 11, 63,
            166, 131, 4, 49, 231, 90, 229, 151, 244, 243,
            137, 255, 58, 67, 86, 19, 9, 92, 168, 235,
            17, 98, 60, 161, 89, 242, 82, 70, 245, 73,
            88, 206, 115, 169, 118, 59, 71, 96, 177, 66,
            249, 209, 3, 171, 54, 215, 21, 192, 29, 153,
            0, 138, 141, 32, 65, 110, 198, 162, 193, 41,
            150, 139, 174, 248, 105, 164, 120, 36, 133, 95,
            144, 230, 191, 122, 34, 107, 239, 62, 22, 43,
            253, 233, 203, 121, 210, 211, 251, 28, 93, 27,
            42, 252, 149, 51, 6, 1, 181, 78, 196, 247,
            72, 104, 207, 135, 182, 190, 126, 130, 145, 200,
            146, 143, 13, 113, 179, 173, 100, 180, 199, 195,
            246, 53, 148, 170, 236, 185, 189, 176, 220, 116,
            61, 129, 5, 154, 205, 241, 186, 57, 76, 204,
            97, 14, 44, 152, 48, 7
        )

        // Splits the two length-prefixed string blocks into the encrypted string table
        init {
            val entries = arrayOfNulls<String>(9)
            var count = 0
            var source = ""
            var length = "".length
            // Length of the first chunk, and each later chunk length is read from the character
            // that follows the previous chunk.
            var chunkLength = 2
            var position = -1
            var baseKey = 14
            var lastPart = false
            while (true) {
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every seven characters, so character i is XORed with
                    // baseKey xor the mask at i % 7. With baseKey 14 and index 0 the applied value
                    // is 14 xor 109 = 99.
                    val mask = when (index % 7) {
                        0 -> 109
                        1 -> 80
                        2 -> 117
                        3 -> 78
                        4 -> 105
                        5 -> 49
                        else -> 112
                    }
                    chars[index] = (chars[index].code xor (baseKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Entries are stored in chunk order across both blocks, so a chunk's position is
                // its slot number for decrypt.
                entries[count++] = String(chars).intern()
                position += chunkLength
                // The position skipped here holds the next chunk length, which is why position
                // advances once more at the top of the loop.
                if (position < length) {
                    chunkLength = source[position].code
                    continue
                }
                // The loop ends after the second block is exhausted; otherwise the state is reset
                // below to read the second block with chunk length 30 and baseKey 2.
                if (lastPart) {
                    break
                }
                source = ""
                length = "".length
                chunkLength = 30
                position = -1
                baseKey = 2
                lastPart = true
            }
            encryptedStrings = entries
            decryptedStrings = arrayOfNulls(9)
        }

        // Decodes a string table entry on first use and caches it
        private fun decrypt(index: Int, key: Int, seed: Int): String {
            // Index and seed are XORed with a fixed constant and cut to 16 bits to pick the slot,
            // so different index and seed pairs can reach the same slot.
            val slot = (index xor seed xor 0x28b1) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first character picks a shift from keyTable, which is
                // subtracted from both starting keys.
                val shift = keyTable[chars[0].code and 0xff]
                val mixed = key xor seed
                // Even positions start from the low byte of key xor seed and odd positions from
                // the next byte up, and a negative result wraps into 0..255. For example, a low
                // byte of 10 with a shift of 30 gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte and then mixed with
                        // the character just decoded, so each output depends on all earlier
                        // characters of the same parity. A key of 1 rotates to 32 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning gives every later call for this slot the same String instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
