/*
 * Shows access prompts for clients that ask to join and reports the host's answer through a
 * CompletableFuture<Boolean>. showNewAccessNotification builds an accept-user dialog on the UI
 * thread and records it per ClientId in a shared map, so a newer request for the same client
 * closes the older dialog; it completes false when the client session or the given lifetime ends.
 * showStrictAccessNotification asks a confirmation dialog as the local client and, if the answer
 * is neither OK nor NO, falls back to a balloon with two links. All literal text comes from
 * decryptString, so the string tables must be initialized before any other member runs.
 */
package com.intellij.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationListener
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.wm.WindowManager
import com.intellij.remoteDev.tests.isDistributedTestMode
import com.intellij.ui.BalloonLayoutData
import com.intellij.util.application
import com.jetbrains.codeWithMe.token.ConnectionToken
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.CommonNotifications
import com.jetbrains.rd.platform.codeWithMe.protocol.wire.storage.WireStorage
import com.jetbrains.rd.platform.codeWithMe.ui.AcceptUserDialogService
import com.jetbrains.rd.platform.codeWithMe.ui.CWMBaseAcceptUserDialog
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.HashMap
import java.util.concurrent.CompletableFuture
import javax.swing.event.HyperlinkEvent
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.TestOnly

object AccessNotification {
  // Literal strings are kept packed and decoded on first use; these tables must be initialized first
  private val STRING_MASKS = intArrayOf(98, 92, 74, 5, 36, 1, 67)
  /**
   * decryptString indexes this table by the low byte of a packed string's first char, and the
   * value found is subtracted from both key bytes; it has 256 entries, so any low byte is in
   * range.
   */
  private val STRING_SHIFTS = intArrayOf(
    193, 90, 185, 20, 5, 33, 41, 195, 109, 255,
    161, 243, 184, 37, 146, 3, 7, 92, 152, 157,
    231, 205, 42, 129, 4, 55, 54, 43, 19, 236,
    230, 45, 179, 121, 135, 60, 84, 94, 192, 112,
    111, 74, 105, 180, 217, 63, 209, 70, 172, 174,
    123, 124, 25, 169, 136, 113, 99, 167, 175, 149,
    82, 204, 155, 160, 132, 211, 125, 242, 210, 139,
    166, 158, 77, 238, 61, 8, 102, 173, 159, 203,
    223, 154, 120, 83, 137, 39, 35, 48, 56, 16,
    95, 122, 235, 110, 229, 27, 198, 212, 98, 207,
    130, 115, 12, 248, 68, 251, 44, 171, 165, 254,
    88, 163, 250, 196, 9, 187, 202, 1, 208, 219,
    228, 100, 2, 80, 50, 22, 57, 64, 178, 6,
    190, 40, 67, 216, 69, 87, 101, 252, 150, 245,
    66, 29, 21, 97, 181, 197, 116, 237, 11, 103,
    145, 189, 30, 138, 31, 188, 65, 32, 246, 36,
    52, 134, 119, 114, 240, 249, 147, 186, 127, 71,
    49, 126, 13, 151, 81, 200, 128, 214, 199, 156,
    221, 153, 220, 164, 140, 215, 201, 14, 133, 131,
    247, 143, 91, 76, 96, 162, 85, 107, 46, 206,
    47, 79, 58, 191, 183, 177, 244, 142, 222, 224,
    53, 24, 73, 104, 117, 226, 227, 225, 234, 86,
    28, 62, 148, 89, 194, 241, 78, 17, 15, 26,
    23, 176, 182, 72, 106, 239, 168, 108, 0, 218,
    34, 10, 213, 144, 233, 51, 141, 253, 93, 38,
    118, 18, 232, 59, 170, 75)
  /**
   * Two packed blocks fill the 45 slots; the second call starts at the index the first returns, so
   * the blocks occupy consecutive slots.
   */
  private val encryptedStrings = arrayOfNulls<String>(45).also {
    val next = unpackStrings("", 7, 54, it, 0)
    unpackStrings("", 26, 24, it, next)
  }
  /**
   * Caches each decoded slot, so a slot is decoded once and later calls return the same interned
   * string.
   */
  private val decryptedStrings = arrayOfNulls<String>(45)

  private val LOG = Logger.getInstance(this::class.java)
  /**
   * Holds at most one dialog per client; entries are added only by addDialog and dropped by
   * removeDialog.
   */
  private val currentlyVisibleDialogs = HashMap<ClientId, CWMBaseAcceptUserDialog>()

  /**
   * Returns the live map itself, so a test sees later additions and removals.
   */
  @TestOnly
  fun getCurrentlyVisibleDialogs() = currentlyVisibleDialogs

  private fun getDialogOrNull(clientId: ClientId): CWMBaseAcceptUserDialog? {
    return currentlyVisibleDialogs[clientId]
  }

  /**
   * Replacing goes through removeDialog, so the previous dialog for the client is closed if it is
   * showing, not just overwritten.
   */
  private fun addDialog(clientId: ClientId, dialog: CWMBaseAcceptUserDialog) {
    if (getDialogOrNull(clientId) != null) {
      removeDialog(clientId)
    }
    currentlyVisibleDialogs[clientId] = dialog
  }

  /**
   * The entry is removed at once, but the close is queued with invokeLater, so the map no longer
   * holds the dialog before it actually closes; a client with no entry only produces the log line.
   */
  private fun removeDialog(clientId: ClientId) {
    val key = 49016914016826L.toInt()
    LOG.info(decryptString(-1547805630 - -(-13438).toChar().code, -1547805630 - -(-5765).toChar().code, key) + clientId +
             decryptString(-1547805630 - -(-13437).toChar().code, 1547674560 + (-7066).toChar().code, key))
    val dialog = currentlyVisibleDialogs[clientId]
    // A dialog that is not showing is dropped from the map without being closed.
    if (dialog != null && dialog.isShowing) {
      ApplicationManager.getApplication().invokeLater {
        dialog.close(DialogWrapper.CANCEL_EXIT_CODE)
      }
    }
    currentlyVisibleDialogs.remove(clientId)
  }

  /**
   * Returns at once; the future is completed later from the UI thread by the dialog result, by
   * session or lifetime termination (false), or immediately with true in the test-mode branch
   * below.
   */
  fun showNewAccessNotification(project: Project,
                                lifetime: Lifetime,
                                userName: String,
                                clientId: ClientId,
                                fingerprint: String,
                                token: ConnectionToken?,
                                wireStorage: WireStorage?,
                                dialogFactory: () -> CWMBaseAcceptUserDialog = {
                                  AcceptUserDialogService.getInstance().createAcceptUserDialog(project, userName, clientId)
                                }): CompletableFuture<Boolean> {
    val accepted = CompletableFuture<Boolean>()
    application.invokeLater {
      // Any earlier dialog for this client is closed before the new one is built.
      if (getDialogOrNull(clientId) != null) {
        removeDialog(clientId)
      }
      val cwmBaseAcceptUserDialog: CWMBaseAcceptUserDialog = dialogFactory()
      cwmBaseAcceptUserDialog.setFingerprintString(fingerprint)
      cwmBaseAcceptUserDialog.setToken(null, token)
      var userPopupLifetime: Lifetime? = null
      // The session lifetime is looked up only when storage is given; if no session is found, no
      // termination hook is set.
      if (wireStorage != null) {
        userPopupLifetime = wireStorage.findClientSession(clientId)?.lifetime
      }
      userPopupLifetime?.onTermination {
        removeDialog(clientId)
        accepted.complete(false)
      }
      // In distributed test mode a non-default local client gets a non-modal dialog, while the
      // default local client skips the dialog entirely, logs a warning with the user name and
      // accepts.
      val testMode = application.isDistributedTestMode()
      if (testMode) {
        if (ClientId.defaultLocalId != ClientId.localId) {
          cwmBaseAcceptUserDialog.isModal = false
        }
        else {
          LOG.warn(decryptString(-1609277460 + -(-7316).toChar().code, -1609408530 - -(-1134).toChar().code,
                                 16821777539447L.toInt()) + userName)
          accepted.complete(true)
          // Leaves before addDialog, so nothing is registered in the map for this request.
          return@invokeLater
        }
      }
      // Registered before show so a concurrent request or termination can find and close it.
      addDialog(clientId, cwmBaseAcceptUserDialog)
      cwmBaseAcceptUserDialog.show()
      // complete has no effect once the future is done, so whichever of the result, session end or
      // lifetime end comes first decides the value.
      cwmBaseAcceptUserDialog.result.whenComplete { result, _ ->
        removeDialog(clientId)
        accepted.complete(result)
      }
      lifetime.onTermination {
        removeDialog(clientId)
        if (!accepted.isDone) {
          accepted.complete(false)
        }
      }
    }
    return accepted
  }

  fun showStrictAccessNotification(
    project: Project,
    lifetime: Lifetime,
    @Nls message: String,
    userName: String
  ): CompletableFuture<Boolean> {
    val accepted = CompletableFuture<Boolean>()
    // Captured on the calling thread so the result handling below can run under the caller's
    // client again.
    val id = ClientId.currentOrNull
    application.invokeLater {
      val key = 108928652484724L.toInt()
      // Stays -1 only if the dialog block never assigns it, which sends control to the balloon
      // branch.
      var result = -1
      // The dialog is shown under the local client id, then handling switches back to the captured
      // id.
      ClientId.withClientId(ClientId.localId) {
        result = ConfirmationWithCheckboxDialog(message,
                                                CodeWithMePlatformBundle.message(
                                                  decryptString(-308014500 + -(-27483).toChar().code, 308014500 + (-7656).toChar().code, key)),
                                                arrayOf(CodeWithMePlatformBundle.message(
                                                  decryptString(-308014500 + -(-27486).toChar().code, -308014500 + -(-20406).toChar().code, key)),
                                                        CodeWithMePlatformBundle.message(
                                                          decryptString(-308014500 + -(-27480).toChar().code, 308014500 + (-25252).toChar().code, key))),
                                                CodeWithMePlatformBundle.message(
                                                  decryptString(-308014500 + -(-27481).toChar().code, 308014500 + (-26150).toChar().code, key),
                                                  userName),
                                                false, 1, 0, Messages.getWarningIcon(),
                                                null).also {
          it.show()
        }.exitCode
      }
      ClientId.withClientId(id) {
        when (result) {
          // Only OK and NO settle the future here; any other exit code leaves it pending and moves
          // the question into a balloon.
          Messages.OK -> accepted.complete(true)
          Messages.NO -> accepted.complete(false)
          else -> showBalloon(message, id, accepted, project, lifetime)
        }
      }
    }
    return accepted
  }

  /**
   * Builds an HTML balloon with two links, completes the future from the clicked link and ties the
   * balloon's disposal and hiding to the lifetime.
   */
  private fun showBalloon(
    message: String,
    clientId: ClientId?,
    accepted: CompletableFuture<Boolean>,
    project: Project,
    lifetime: Lifetime
  ) {
    val key = 19451220737948L.toInt()
    val htmlContent = HtmlBuilder()
      .append(message)
      .br()
      .appendLink(decryptString(-686151450 - -14742, -686151450 - -3654, key),
                  CodeWithMePlatformBundle.message(decryptString(-686151450 - -14743, 686151450 - 7703, key)))
      .appendLink(decryptString(-686151450 - -14740, -686151450 - -3342, key),
                  CodeWithMePlatformBundle.message(decryptString(-686151450 - -14741, 686151450 - 13313, key)))
      .toString()
    val notification = CommonNotifications.createNotification(
      CommonNotifications.DisplayId.ACCEPT_DECLINE.value,
      CodeWithMePlatformBundle.message(decryptString(-686151450 - -14739, -686151450 - -1967, key)),
      htmlContent)
    notification
      .setListener(object : NotificationListener {
        override fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent) {
          // String.toBoolean is true only for "true" ignoring case, so a null or other description
          // completes false.
          accepted.complete(event.description?.toBoolean() == true)
          notification.expire()
          if (clientId != null) {
            // The caller's client may be null, in which case no map entry is touched.
            removeDialog(clientId)
          }
        }
      })
      .setImportant(false)

    // Requires the project to have an IDE frame with a balloon layout; otherwise the !! operators
    // throw.
    ClientId.withClientId(ClientId.localId) {
      val ideFrame = WindowManager.getInstance().getIdeFrame(project)
      // The disposable is nested in the lifetime, so the balloon is disposed when the lifetime
      // terminates.
      val balloon = NotificationsManagerImpl.createBalloon(
        ideFrame!!,
        notification,
        true,
        false,
        BalloonLayoutData.fullContent(),
        lifetime.createNestedDisposable())

      ideFrame.balloonLayout!!.add(balloon)

      lifetime.onTermination { balloon.hide() }
    }
  }

  // Splits one packed block into strings; each piece after the first is prefixed by its length
  private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, firstIndex: Int): Int {
    // Each char is XORed with key XOR STRING_MASKS[i % 7], cycling the seven masks by position
    // within its piece. After a piece, the next char's code is the next piece's length. For
    // example, firstLength 3 followed by a char with code 2 and two more chars yields two entries,
    // and the call returns firstIndex + 2. The return value is the next free slot.
    var index = firstIndex
    var start = 0
    var length = firstLength
    while (true) {
      val chars = data.substring(start, start + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor STRING_MASKS[i % 7])).toChar()
      }
      target[index++] = String(chars).intern()
      start += length
      if (start >= data.length) return index
      length = data[start].code
      start++
    }
  }

  private fun decryptString(index: Int, mask: Int, key: Int): String {
    // The slot must fall within 0..44 for the tables above.
    val slot = (index xor key xor 0x5dea) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = STRING_SHIFTS[chars[0].code and 0xff]
      val seed = mask xor key
      // Even positions start from the low byte of mask XOR key minus the shift, wrapped into
      // 0..255; for example, byte 10 with shift 20 gives -10, then 246.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Odd positions use bits 8–15 of the seed in the same way.
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The running key is rotated right by 3 within 8 bits and XORed with the decoded char,
          // so each char's key depends on every earlier char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
