/*
 * Reports guest connect and disconnect events for one client project session to two sinks: the
 * CodeWithMeLifecycleLogger usage collector and a lobby session client held by
 * ProjectSessionRegistry. onGuestConnected stores the session id, wire, lastTransportInfo and
 * sessionClient in fields. It then runs, in one background child coroutine, the usage report, the
 * lobby report, the connect timestamp update and the CwmSessionStatisticsManager notification.
 * onGuestDisconnected reads those fields, so it must run after onGuestConnected. Log messages come
 * from decryptString, which decodes companion table entries on first use and caches them.
 */
package com.jetbrains.rdserver.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.D.R
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.F.m
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.D.F.F.A
import com.jetbrains.rd.platform.codeWithMe.D.Z
import com.jetbrains.rd.platform.codeWithMe.D.g
import com.jetbrains.rd.platform.codeWithMe.D.x.z
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.util.getUserMoniker
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.rdserver.connection.ConnectionService
import com.jetbrains.rdserver.followMe.FollowMeManager
import com.jetbrains.rdserver.permissions.impl.CwmSharedPermissionManager
import com.jetbrains.rdserver.permissions.impl.toStatisticsData
import com.jetbrains.rdserver.session.ProjectSessionRegistry
import com.jetbrains.rdserver.session.runWithTimeout
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope

/**
 * One instance per ClientProjectSession; coroutineScope is the parent for every background
 * reporting job launched here.
 */
class CwmGuestsConnectionStatisticsManager(
  private val projectSession: ClientProjectSession,
  private val coroutineScope: CoroutineScope,
) : LifetimedService() {

  /**
   * Set only by onGuestConnected; onGuestDisconnected dereferences it with !!, so a disconnect
   * without a prior connect throws before anything is reported.
   */
  private var wire: g? = null
  /**
   * Derived from wire in onGuestConnected; both the connected usage report and the disconnected
   * lobby report read it, and only the usage report asserts it non-null.
   */
  var lastTransportInfo: A? = null

  /**
   * Captured at connect time so the disconnect report uses the same id even if the registry
   * changes later.
   */
  private var sessionId: String? = null
  private var sessionClient: R? = null
  /**
   * Starts at construction time and is reset only after the connect reports finish, so a
   * disconnect that arrives before that coroutine completes measures from construction.
   */
  private var guestConnectedTimestamp: Long = System.currentTimeMillis()

  fun onGuestConnected() {
    val connectionManager = ConnectionService.getInstance(projectSession.project).getConnectionManager()

    // The connection for this session's clientId is looked up once here; reportGuestConnectedLobby
    // repeats the lookup instead of reusing these fields.
    val clientConnection = connectionManager.getClientConnections().D(projectSession.clientId)
    val myServerProjectSessionRegistry = ProjectSessionRegistry.getInstance(projectSession.project)
    sessionId = myServerProjectSessionRegistry.getSessionId()
    wire = clientConnection.D().D()
    lastTransportInfo = wire?.D()
    // Null when there is no lobby session or holder; both lobby reports then log and return
    // without sending.
    sessionClient = myServerProjectSessionRegistry.getLobbySession()?.getSessionClientHolder()?.F()

    // A missing lobby client is logged as an error only outside a from-sources run, and connection
    // handling continues either way.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(-549548244, 549551791, 30344493469988L.toInt()))
      }
    }

    // The steps run in sequence; each report catches its own Throwable, so a failing usage report
    // still lets the lobby report and guestConnected() run.
    coroutineScope.launchChildBackground {
      reportGuestConnectedFus()

      reportGuestConnectedLobby(connectionManager)

      guestConnectedTimestamp = System.currentTimeMillis()

      projectSession.project.service<CwmSessionStatisticsManager>().guestConnected()
    }
  }

  /**
   * Every value the reports need is read synchronously before launching, so the coroutine works on
   * a snapshot of duration, guest count and user taken at disconnect time.
   */
  fun onGuestDisconnected() {
    val connectionManager = ConnectionService.getInstance(projectSession.project).getConnectionManager()

    val clientWire = wire!!
    // Picks one of two decoded reason strings depending on whether the wire's D().value is a Z.
    val disconnectReason = if (clientWire.D().value is Z) decryptString(-760553836, -760554254, 90104879464605L.toInt())
                           else decryptString(-760553837, 760558982, 90104879464605L.toInt())
    // Example: connected at 1,000,000 ms and disconnected at 1,150,000 ms gives 150,000 ms.
    val clientConnectionDurationInMillis = System.currentTimeMillis() - guestConnectedTimestamp
    // Read before guestDisconnected() is called below, so the count still includes the departing
    // guest if that call is what lowers it.
    val currentGuestsCount = projectSession.project.service<CwmSessionStatisticsManager>().currentGuestsCount
    val user = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)
    val sessionIdValue = sessionId

    // Without a session id nothing is launched, so neither report is sent and guestDisconnected()
    // is not called.
    if (sessionIdValue == null) {
      logger.error(decryptString(-760553838, 760559375, 90104879464605L.toInt()))
      return
    }

    // Lobby is reported before usage here, the reverse of the connect order.
    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobby(connectionManager, clientConnectionDurationInMillis, disconnectReason)

      reportGuestDisconnectedFus(clientConnectionDurationInMillis, currentGuestsCount, user, sessionIdValue)

      projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
    }
  }

  /**
   * Any Throwable, including a failed cast chain or a failing getClientInfo, is turned into a
   * warning with its message appended.
   */
  private suspend fun reportGuestDisconnectedLobby(connectionManager: ConnectionManager, clientConnectionDurationInMillis: Long, disconnectReason: String) {
    try {
      val lastTransportInfo = lastTransportInfo
      if (lastTransportInfo == null) {
        logger.error(decryptString(-1021262557, 1021269416, 47752467667759L.toInt()))
        return
      }

      // A local copy is taken so the safe cast and the calls below all see the same value; when
      // wire is not a z, moniker and subject stay null and are still sent.
      val wire = wire
      val sessionWire = wire as? z
      val info = sessionWire?.D()
      val clientMoniker = info?.let { getUserMoniker(it) }
      val userSubject = info?.h()

      val clientInfo = connectionManager.getClientInfo(lastTransportInfo)

      onClientDisconnectedLobby(lastTransportInfo.D(), clientInfo.getAnonymizedInstallId(), clientConnectionDurationInMillis, clientMoniker, disconnectReason,
                                userSubject)
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(-1021262558, -1021257748, 47752467667759L.toInt()) + throwable.message, throwable)
    }
  }

  private suspend fun reportGuestConnectedLobby(connectionManager: ConnectionManager) {
    try {
      // Fetches the wire afresh from the connection manager instead of using the wire field
      // captured in onGuestConnected.
      val clientWire = connectionManager.getClientConnections().D(projectSession.clientId).D().D()
      val transportType = clientWire.D()
      // A null transportType skips the lobby report entirely; later steps in the calling coroutine
      // are unaffected.
      if (transportType == null) {
        logger.error(decryptString(-556588337, 556565567, 15011467279564L.toInt()))
        return
      }

      val sessionWire = clientWire as? z
      val info = sessionWire?.D()
      val clientMoniker = info?.let { getUserMoniker(it) }
      val userSubject = info?.h()
      val clientInfo = connectionManager.getClientInfo(transportType)

      onClientConnectedLobby(transportType.D(), clientInfo.getAnonymizedInstallId(), clientMoniker, userSubject)
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(-556588340, 556575912, 15011467279564L.toInt()) + throwable.message, throwable)
    }
  }

  /**
   * Non-suspending; the !! assertions on the session id and lastTransportInfo throw into the catch
   * below and become a warning rather than failing the coroutine.
   */
  private fun reportGuestConnectedFus() {
    try {
      // The count comes from live GUEST sessions, whereas the disconnect report uses
      // CwmSessionStatisticsManager.currentGuestsCount.
      val currentGuestsCount = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
      val sharedPermissionModel = CwmSharedPermissionManager.getInstance(projectSession.project)
        .getClientPermissionModel(projectSession)
      val sessionId = ProjectSessionRegistry.getInstance(projectSession.project).getSessionId()!!

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        sessionId,
        projectSession.clientId,
        currentGuestsCount,
        sharedPermissionModel.toStatisticsData(),
        lastTransportInfo!!.D(),
        UnattendedHostManager.getInstance().isUnattendedMode
      )
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(-331345660, -331344137, 43718803427074L.toInt()) + throwable.message, throwable)
    }
  }

  private fun reportGuestDisconnectedFus(
    clientConnectionDurationInMillis: Long,
    currentGuestsCount: Int,
    user: RdUserModel,
    sessionId: String,
  ) {
    try {
      // Integer division truncates: 150,000 ms gives 150 seconds, then 2 minutes; anything under
      // 60,000 ms reports 0.
      val clientConnectionTotalInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        ClientId(user.userId.clientIdValue),
        currentGuestsCount,
        clientConnectionTotalInMinutes
      )
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(-663518834, 663495571, 64858964631433L.toInt()) + throwable.message, throwable)
    }
  }

  private suspend fun onClientConnectedLobby(
    transportType: m,
    clientAnonymizedInstallId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Checked again here because sessionClient is a mutable field; the !! inside the lambda relies
    // on this check.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(-1873717922, -1873722647, 48689622993754L.toInt()))
      }

      return
    }

    // The lobby call runs inside ProjectSessionRegistry.runWithTimeout with arguments 2.0 and 3.
    ProjectSessionRegistry.runWithTimeout(2.0, 3) {
      sessionClient!!.D(transportType, clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
  }

  private suspend fun onClientDisconnectedLobby(
    transportType: m,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?,
  ) {
    // Same guard as the connect path: no lobby client means an error log outside a from-sources
    // run, then return.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(807237360, -807214585, 19524114114805L.toInt()))
      }
      return
    }

    ProjectSessionRegistry.runWithTimeout(2.0, 3) {
      sessionClient!!.D(
        transportType, clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId,
        disconnectedClientMoniker, disconnectedUserSubject
      )
    }
  }

  companion object {
    /**
     * Seven values; unmask cycles through them by character position modulo 7.
     */
    private val PIECE_MASKS = intArrayOf(93, 109, 56, 51, 32, 36, 61)

    /**
     * 256 entries indexed by the low byte of an encrypted string's first character, giving the
     * shift that decryptString subtracts from both starting keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      14, 59, 1, 26, 211, 149, 6, 184, 135, 48, 218, 201, 148, 19, 199, 219,
      163, 150, 99, 13, 152, 88, 136, 2, 105, 23, 53, 246, 52, 0, 178, 51,
      27, 175, 195, 232, 107, 108, 237, 82, 250, 102, 98, 78, 70, 208, 248, 138,
      4, 204, 123, 241, 71, 253, 206, 117, 65, 222, 120, 226, 196, 129, 84, 7,
      60, 235, 177, 225, 41, 156, 29, 43, 127, 17, 172, 21, 183, 205, 9, 90,
      106, 242, 228, 111, 245, 210, 39, 121, 139, 5, 109, 159, 142, 216, 143, 145,
      94, 230, 146, 34, 140, 89, 154, 116, 137, 170, 214, 37, 181, 187, 252, 190,
      93, 169, 191, 46, 55, 192, 202, 119, 62, 223, 80, 186, 103, 239, 198, 56,
      189, 132, 176, 8, 185, 66, 64, 133, 38, 18, 49, 77, 168, 158, 40, 153,
      193, 20, 213, 180, 173, 147, 16, 236, 233, 22, 229, 45, 35, 15, 179, 10,
      33, 164, 57, 212, 249, 255, 200, 113, 217, 92, 83, 28, 247, 188, 240, 231,
      155, 128, 72, 124, 197, 161, 162, 122, 144, 141, 166, 194, 114, 171, 81, 30,
      75, 100, 221, 97, 3, 174, 11, 32, 47, 85, 79, 24, 224, 167, 203, 73,
      254, 36, 115, 130, 68, 104, 50, 63, 125, 151, 61, 215, 227, 25, 76, 157,
      134, 209, 112, 118, 96, 101, 131, 244, 182, 31, 69, 87, 86, 220, 238, 95,
      243, 12, 126, 42, 234, 74, 58, 160, 67, 207, 165, 251, 91, 54, 110, 44
    )

    /**
     * Filled during companion initialisation, before any decryptString call can read it.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encryptedStrings with 17 slots; a slot computed outside 0..16 throws
     * ArrayIndexOutOfBoundsException.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)

    private val logger = logger<CwmGuestsConnectionStatisticsManager>()

    // Splits the two packed blobs into pieces; each piece is preceded by its length and masked with the blob's key.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      // The first piece of each blob has a fixed length, 14 for the first and 71 for the second,
      // because it has no length character before it.
      var pieceLength = 14
      var mask = 35
      var index = -1
      var lastBlob = false
      while (true) {
        // Starting at -1 means the first increment lands on 0; later increments step over the
        // length character that precedes each piece.
        index++
        strings[count++] = unmask(blob.substring(index, index + pieceLength), mask)
        index += pieceLength
        if (index < blob.length) {
          // The character's code is the next piece's length, so a piece can be at most 65,535
          // characters long.
          pieceLength = blob[index].code
          continue
        }
        if (lastBlob) {
          return strings
        }
        // After the first blob is used up, the loop switches once to the second blob with its own
        // first length and mask, and the lastBlob flag makes the next exhaustion return.
        blob = ""
        pieceLength = 71
        mask = 65
        index = -1
        lastBlob = true
      }
    }

    private fun unmask(piece: String, mask: Int): String {
      val chars = piece.toCharArray()
      var i = 0
      do {
        // Each character is XORed with the blob mask combined with a position-dependent mask;
        // applying the same XOR again restores the input.
        chars[i] = (chars[i].code xor (mask xor PIECE_MASKS[i % 7])).toChar()
        i++
      }
      // Being a do-while, the body runs before the size check, so the piece must be non-empty or
      // chars[0] throws.
      while (i < chars.size)
      return String(chars).intern()
    }

    // Decodes an encrypted string on first use and caches the result.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the XOR are kept, so callers choose id and key so that the result
      // is a valid slot.
      val slot = (id xor key xor 0xffff9e0a.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }

      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first encrypted character chooses the shift, so strings decrypted with the same seed
      // and key can still start from different keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, odd positions from the second
      // byte, each minus the shift and wrapped into 0..255; for example, a low byte of 10 with
      // shift 14 gives -4, then 252.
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
          // The key is rotated right by 3 within 8 bits and XORed with the just-decoded character,
          // so each output depends on all earlier same-parity characters; for example, key 1
          // rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same slot return the same instance without
      // decoding again.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
