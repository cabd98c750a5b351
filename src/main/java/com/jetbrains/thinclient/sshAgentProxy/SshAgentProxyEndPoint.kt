/*
 * Answers SSH agent requests that arrive over the client session protocol: it lists identities and
 * signs data through either the local agent or an isolated agent loaded with one key file.
 * appSessionInitialized binds both request handlers to a background scheduler and copies the
 * forwarding setting into the model's enabled flag, once at start and again on each settings
 * change. Every request passes through configureConnectionWithUserNotification. That method reuses
 * parameters stored for the session while they stay valid, and otherwise shows a modal consent
 * dialog on the UI thread. Failures are logged, shown as notifications and answered with empty or
 * failure results instead of being thrown.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.session.ConnectionSessionService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists

/**
 * The platform calls appSessionInitialized for each app session. The coroutine scope is used only
 * to build the consent dialog.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    // Encoded string table, filled from chunked data; entries are decoded on first use
    private val encryptedStrings: Array<String?> = arrayOfNulls(43)
    /**
     * Caches decoded entries under the same slot index as encryptedStrings, so each entry is
     * decoded at most once. Both arrays hold 43 slots, and a slot outside that range throws.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(43)
    /**
     * Seven masks cycled by character position within a chunk and XORed with the blob key. They
     * are used only by the init block.
     */
    private val CHUNK_MASKS = intArrayOf(81, 28, 96, 126, 110, 101, 8)
    /**
     * Holds 256 entries, so any low byte of an entry's first character indexes it. The value found
     * there is subtracted from both rolling keys in decryptString.
     */
    private val STRING_KEY_TABLE = intArrayOf(
      207, 115, 20, 146, 100, 217, 14, 96, 138, 144,
      19, 7, 24, 203, 57, 241, 119, 170, 234, 108,
      131, 99, 52, 242, 90, 255, 72, 180, 136, 153,
      200, 46, 194, 128, 248, 193, 196, 184, 8, 101,
      143, 233, 228, 53, 204, 251, 135, 161, 171, 197,
      67, 191, 5, 85, 209, 239, 91, 106, 79, 76,
      65, 130, 54, 122, 215, 246, 150, 249, 172, 218,
      148, 48, 230, 84, 104, 210, 77, 223, 45, 121,
      252, 15, 23, 188, 231, 221, 237, 62, 26, 137,
      139, 1, 35, 29, 213, 177, 175, 132, 173, 82,
      81, 152, 22, 109, 149, 30, 159, 105, 93, 208,
      63, 179, 59, 134, 18, 199, 112, 163, 36, 92,
      154, 165, 238, 166, 74, 111, 120, 41, 44, 68,
      168, 117, 33, 37, 86, 16, 151, 222, 185, 220,
      102, 124, 155, 202, 211, 129, 227, 11, 214, 235,
      0, 243, 28, 25, 12, 98, 50, 236, 80, 216,
      94, 21, 113, 142, 140, 225, 182, 147, 141, 87,
      47, 164, 224, 232, 186, 66, 69, 10, 176, 78,
      34, 123, 254, 192, 126, 110, 240, 27, 31, 9,
      73, 156, 127, 205, 6, 206, 83, 190, 71, 183,
      13, 75, 226, 64, 244, 17, 125, 198, 181, 212,
      2, 157, 114, 38, 89, 195, 187, 116, 178, 60,
      70, 43, 201, 95, 39, 160, 56, 158, 118, 3,
      250, 55, 42, 145, 107, 189, 133, 49, 247, 162,
      103, 253, 229, 40, 51, 4, 167, 97, 174, 58,
      219, 169, 245, 88, 32, 61,
    )

    /**
     * count carries over from the first blob to the second, so slot numbers depend on the order of
     * the blobs in this list. Mask positions restart at zero for every chunk.
     */
    init {
      // Each blob starts with a chunk of 14 chars; every following chunk is preceded by its length char
      var count = 0
      for ((blob, blobKey) in listOf("" to 110, "" to 68)) {
        // index starts at -1 because it is incremented at the top of each pass, which also skips
        // the length character. For example, the first chunk reads chars 0..13, index becomes 14
        // (the length char), and the next pass reads from 15.
        var index = -1
        var chunkLength = 14
        while (true) {
          index++
          val chars = blob.substring(index, index + chunkLength).toCharArray()
          for (position in chars.indices) {
            chars[position] = (chars[position].code xor (blobKey xor CHUNK_MASKS[position % 7])).toChar()
          }
          encryptedStrings[count++] = String(chars).intern()
          index += chunkLength
          // Reaching or passing the blob end after a chunk ends that blob. Otherwise index points
          // at a length character.
          if (index >= blob.length) break
          // The length character is read raw, without the XOR, and its code gives the size of the
          // next chunk.
          chunkLength = blob[index].code
        }
      }
    }

    /**
     * These companion properties are declared after the init block and are initialized in textual
     * order, so the table is already filled when they decode.
     */
    private val notificationGroupId = decryptString(-735595467, 735589273, 51888235483719L.toInt())
    private val unknownError = decryptString(-735595466, 735606518, 51888235483719L.toInt())
    private val logger = logger<SshAgentProxyEndPoint>()

    // Decodes and caches a table entry; the slot and the two rolling keys are derived from the arguments
    private fun decryptString(slotSeed: Int, keySeed: Int, methodKey: Int): String {
      // Combines the seed and the method key by XOR with a fixed constant and keeps the low 16
      // bits as the slot. Each caller pairs its seeds with its own method key.
      val slot = (slotSeed xor methodKey xor 0xffffa65b.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The offset comes from the still-encoded first character, before any decoding.
        val offset = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixedKey = keySeed xor methodKey
        // Subtracting can go negative, and adding 256 wraps the result back into 0..255. For
        // example, a low byte of 10 with an offset of 200 gives -190, which becomes 66.
        var evenKey = (mixedKey and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8..15 of the mixed key, wrapped the same way.
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character, so every character depends on
        // the earlier ones of the same parity. For example, key 0x01 rotates to 0x20.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Built once, on the first SpecifiedKey request, and shared by later requests. The directory
   * provider is a lambda, so the lookup happens only when the connector calls it.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    val sshAgentHomeDirProvider = { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
    IsolatedSshAgentConnector.createConnector(askPassSupport, sshAgentHomeDirProvider)
  }


  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 137490986534882L.toInt()
    // The factory yields a pair of a connector (first) and text that is only traced (second). A
    // null pair leads to the run branch.
    return SshConnectionService.getInstance().agentProxyConnectorFactory.get()?.let { connectorWithPath ->
      logger.trace { decryptString(-493477448, -493470614, stringKey) + connectorWithPath.second }
      SshAgentConnectionOverProxy(com.jcraft.jsch.agentproxy.AgentProxy(connectorWithPath.first))
    } ?: run {
      logger.debug { decryptString(-493477445, 493468620, stringKey) }
      // With no local agent, the user gets an information notification and callers receive null,
      // which they turn into an empty or failure reply.
      notify(PlatformFrontendSplitBundle.message(decryptString(-493477446, -493465888, stringKey)), NotificationType.INFORMATION)
      null
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is tied to the session lifetime, so handlers stop running once the session
    // ends.
    val backgroundScheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    initCallbacks(sshAgentProxyModel, backgroundScheduler)

    // Pushed once here because the listener below reports only later changes.
    val initialState = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(initialState)

    // The connection is disposed with a disposable nested in the lifetime, so the subscription
    // ends with the session.
    application.messageBus
      .connect(lifetime.createNestedDisposable())
      .subscribe(
        SshAgentForwardingSettingsListener.TOPIC,
        SshAgentForwardingSettingsListener { isEnabled ->
          sshAgentProxyModel.enabled.set(isEnabled)
        },
      )
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    // The handlers block in invokeAndWait while the consent dialog is open, which is why they run
    // on the background scheduler.
    sshAgentProxyModel.requestIdentities.set(null, backgroundScheduler) { _, request ->
      val stringKey = 101464989895154L.toInt()
      logger.trace { decryptString(-682512460, 682518281, stringKey) }
      // Without a connection the reply is an empty identity list, so the remote side sees an agent
      // with no keys instead of an error.
      val connection = configureConnectionWithUserNotification(decryptString(-682512457, -682497568, stringKey), request.requesterProcess)
                       ?: return@set RdTask.fromResult(listOf())

      try {
        RdTask.fromResult(connection.requestIdentities(request))
      }
      catch (error: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-682512458, -682505748, stringKey),
                                                   error.message ?: decryptString(-682512453, -682520401, stringKey)),
               NotificationType.WARNING)
        logger.warn(decryptString(-682512503, 682495741, stringKey), error)
        RdTask.fromResult(listOf())
      }
    }

    sshAgentProxyModel.signRequest.set(null, backgroundScheduler) { _, request ->
      val stringKey = 87661141678355L.toInt()
      logger.trace { decryptString(-859144341, -859148130, stringKey) + request }
      val connection = configureConnectionWithUserNotification(decryptString(-859144340, -859145483, stringKey), request.requesterProcess)
      ?: return@set RdTask.fromResult(FailureSignRequestResult())

      try {
        // The trace runs only after sign returns normally.
        return@set RdTask.fromResult(connection.sign(request).also {
          logger.trace { decryptString(-859144339, 859175383, stringKey) }
        })

      } catch (error: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-859144338, -859164964, stringKey),
                                                   error.message ?: decryptString(-859144358, -859160498, stringKey)),
               NotificationType.WARNING)
        logger.warn(decryptString(-859144337, -859169762, stringKey), error)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Checks run in order: forwarding disabled gives null, valid session parameters skip the dialog,
   * and otherwise the user is asked. operation only labels the debug message when the user
   * refuses.
   */
  private fun configureConnectionWithUserNotification(operation: String, requesterProcess:  SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 84482012334556L.toInt()
    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!sshAgentForwardingSettings.forwardingEnabled) {
      logger.trace { decryptString(-5607552, -5631810, stringKey) }
      return null
    }

    // Written by the dialog runnable on the UI thread and read after invokeAndWait returns.
    var isRequestAuthorized = false

    // A missing current session is only traced, and the request still goes on.
    if (ConnectionSessionService.getInstance().currentSession() == null) {
      logger.trace { decryptString(-5607537, -5614228, stringKey) }
    }

    // The dialog edits this object in place through applyChangesToState, and the same object is
    // stored after approval.
    val authDialogState = sshAgentForwardingSettings.lastDialogAuthState ?: AuthDialogState()
    val currentSessionParams = sshAgentForwardingSettings.currentSessionParams

    // Stored session parameters are reused only while their key path still checks out. Invalid
    // ones fall through to the dialog and are not cleared here.
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      logger.trace { decryptString(-5607538, 5607029, stringKey) + currentSessionParams }
      return createConnectionFromParams(currentSessionParams)
    }


    if (logger.isTraceEnabled) logger.trace(decryptString(-5607539, -5629381, stringKey))
    val dialogAction = Runnable {
      val sshAuthRequestDialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      val result = sshAuthRequestDialog.show()
      isRequestAuthorized = result == DialogWrapper.OK_EXIT_CODE
      if (isRequestAuthorized) {
        sshAuthRequestDialog.applyChangesToState()
      }
    }

    // Blocks the calling thread until the modal dialog closes.
    application.invokeAndWait(dialogAction)

    if (!isRequestAuthorized) {
      logger.debug { "$operation${decryptString(-5607540, -5629159, stringKey)}" }
      return null
    }

    // The state is saved only after approval, so a cancelled dialog leaves the previous state in
    // place.
    sshAgentForwardingSettings.lastDialogAuthState = authDialogState

    // AllowForThisRequest stores nothing, so the next request asks again. AllowForSession saves
    // the parameters, letting the check above skip the dialog until they become invalid.
    when (authDialogState.accessType) {
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-5607541, -5605242, stringKey))
      }
      ProvideAccessType.AllowForSession -> {
        sshAgentForwardingSettings.currentSessionParams = authDialogState.connectionParams
      }
    }

    return createConnectionFromParams(authDialogState.connectionParams)
  }

  /**
   * Any exception is turned into a notification and a null return, which callers treat like a
   * refusal.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 15996971066482L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = getIsolatedAgentConnector
          // Clearing first leaves the shared connector holding only the key chosen for this
          // request.
          connector.clearKeys()
          connector.addSshKey(File(connectionParams.resolvedKeyPath))
          SshAgentConnectionOverProxy(AgentProxy(connector))
        } catch (e: Throwable) {
          logger.warn(decryptString(1782088249, 1782115012, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(1782088248, -1782094602, stringKey),
                                                     e.message ?: decryptString(1782088251, 1782103343, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          // getSshAgentConnection already handles a missing agent itself, while this catch covers
          // failures it throws.
          getSshAgentConnection()
        } catch (e: Throwable) {
          logger.warn(decryptString(1782088228, -1782106271, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(1782088231, 1782097597, stringKey),
                                                     e.message ?: decryptString(1782088230, -1782113154, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  private fun notify(
    @NlsContexts.NotificationContent message: String,
    notificationType: NotificationType,
  ) {
    val stringKey = 15198132622175L.toInt()
    // The group id and title come from the string table. Passing null shows the notification
    // without a project.
    Notification(decryptString(1756656919, 1756647399, stringKey),
                 PlatformFrontendSplitBundle.message(decryptString(1756656912, 1756647450, stringKey)),
                 message, notificationType).notify(null)
  }

  /**
   * Checks if connection parameters are valid
   *
   * @return false if connection parameters are ssh keys forwarding and key path is invalid
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    // Only SpecifiedKey parameters are checked, and any other forwarding type is always accepted.
    val stringKey = 93426327307732L.toInt()
    logger.trace { decryptString(2096292762, -2096277740, stringKey) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank keyPath into null so the autodetected path is used instead.
      // For example, a keyPath of "  " falls back to autodetectedKeyPath.
      var actualKeyPath = connectionParams.keyPath.nullize(true)
      if (actualKeyPath == null) {
        actualKeyPath = connectionParams.autodetectedKeyPath
      }

      if (actualKeyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled) logger.trace(decryptString(2096292761, -2096300030, stringKey) + connectionParams)
        return false
      }

      // The key file is checked on disk on each call, so a file removed after approval makes
      // stored session parameters invalid.
      if (Path.of(actualKeyPath).notExists()) {
        if (logger.isTraceEnabled) logger.trace(decryptString(2096292759, 2096299957, stringKey) + actualKeyPath)
        return false
      }
    }
    logger.trace { decryptString(2096292758, 2096290865, stringKey) }
    return true
  }
}
