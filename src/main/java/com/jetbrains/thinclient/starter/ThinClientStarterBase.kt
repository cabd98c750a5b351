/*
 * Starts the thin client from a connection link passed as the second command-line argument and
 * connects it to a remote session. Startup goes through premain, which may override the new UI
 * setting from the link's fragment, then start, which records the arguments for restarts, then
 * openProjectIfNeeded, which ends in connectAndOpenProject. That method hands arguments to
 * registered consumers, stores the URI in ThinClientState, checks new UI conflicts, picks a
 * username and runs ConnectionFlow, publishing failures as Terminated states. External command
 * lines take the same path and then wait on the session's connection state. Log and message texts
 * come from a companion table that is decoded on first use and cached per slot.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.fragmentParameters
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Connected
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind.Terminated
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.connection.state.ThinClientState
import com.jetbrains.thinclient.connection.ErrorCode
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.StartupHandler
import com.jetbrains.thinclient.connection.result.ConnectionFailure

import java.net.URI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

/**
 * Abstract, so a concrete starter must subclass it; each override below replaces one IdeStarter
 * step.
 */
@ApiStatus.Internal
abstract class ThinClientStarterBase : IdeStarter() {

  companion object {
    /**
     * Built once when the companion initializes; decrypt reads it by slot, so it must be declared
     * above any property that calls decrypt.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Parallel cache for encodedStrings; a slot stays null until decrypt first decodes it.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(32)

    @JvmField
    val THIN_CLIENT_COMMAND: String = decrypt(825637108, 825653405, 17408328081971L.toInt())
    private val logger = Logger.getInstance(ThinClientStarterBase::class.java)

    // Splits the length-prefixed blobs into segments and unmasks each segment
    private fun decodeStringTable(): Array<String?> {
      // Holds at most 32 segments; a 33rd would throw ArrayIndexOutOfBoundsException.
      val table = arrayOfNulls<String>(32)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 42
      var mask = 75
      var lastBlob = false
      // Starts at -1 because every pass increments first; on later passes that increment skips the
      // length character read below.
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Seven-step cycle: each character is XORed with mask xor the pattern for index % 7, so
          // characters 0 and 7 share a key.
          val pattern = when (index % 7) {
            0 -> 118
            1 -> 67
            2 -> 33
            3 -> 33
            4 -> 24
            5 -> 116
            else -> 68
          }
          chars[index] = (chars[index].code xor (mask xor pattern)).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        // While data remains, the character at position gives the next segment's length rather
        // than segment content.
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        // The second blob, with segment length 16 and mask 113, ends the decoding; reaching its
        // end after that returns the table.
        if (lastBlob) return table
        blob = ""
        blobLength = blob.length
        segmentLength = 16
        mask = 113
        lastBlob = true
        position = -1
      }
    }

    // Decodes the table entry selected by id and key, caching the result
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits survive, and the result must fall in 0..31 to index the tables; for
      // example, 0x10005 maps to slot 5.
      val slot = (id xor key xor 0x1ad8) and 0xffff
      if (decodedStrings[slot] == null) {
        // Throws NullPointerException if the slot was never filled by decodeStringTable.
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects the shift, and that character is decoded
        // along with the rest.
        val shift = shiftFor(chars[0].code and 0xff)
        val mixed = seed xor key
        // Each mask is one byte of seed xor key minus the shift, wrapped into 0..255; for example,
        // a byte of 10 with a shift of 54 gives -44 + 256 = 212.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) evenMask += 256
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) oddMask += 256
        for (index in chars.indices) {
          // Even and odd positions use separate masks; after each character its mask is rotated
          // right by 3 within 8 bits and XORed with the decoded character, so 0x01 rotates to 0x20
          // before the XOR.
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Later calls for the same slot return the cached value, so seed and key matter only on
        // the first call per slot.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Every byte value from 0 to 254 has its own case; anything else, in practice 255, falls to
     * the default.
     */
    private fun shiftFor(code: Int): Int = when (code) {
      0 -> 147; 1 -> 135; 2 -> 49; 3 -> 104; 4 -> 112; 5 -> 190; 6 -> 10; 7 -> 60; 8 -> 122; 9 -> 4
      10 -> 54; 11 -> 55; 12 -> 15; 13 -> 130; 14 -> 21; 15 -> 156; 16 -> 56; 17 -> 51; 18 -> 73; 19 -> 249
      20 -> 26; 21 -> 229; 22 -> 174; 23 -> 192; 24 -> 245; 25 -> 7; 26 -> 126; 27 -> 164; 28 -> 189; 29 -> 1
      30 -> 20; 31 -> 141; 32 -> 17; 33 -> 3; 34 -> 243; 35 -> 199; 36 -> 239; 37 -> 121; 38 -> 148; 39 -> 139
      40 -> 200; 41 -> 165; 42 -> 110; 43 -> 168; 44 -> 205; 45 -> 238; 46 -> 246; 47 -> 16; 48 -> 14; 49 -> 65
      50 -> 149; 51 -> 78; 52 -> 36; 53 -> 31; 54 -> 37; 55 -> 93; 56 -> 96; 57 -> 188; 58 -> 34; 59 -> 137
      60 -> 208; 61 -> 140; 62 -> 146; 63 -> 6; 64 -> 211; 65 -> 159; 66 -> 48; 67 -> 144; 68 -> 68; 69 -> 76
      70 -> 94; 71 -> 32; 72 -> 97; 73 -> 22; 74 -> 61; 75 -> 125; 76 -> 88; 77 -> 240; 78 -> 230; 79 -> 52
      80 -> 113; 81 -> 19; 82 -> 81; 83 -> 42; 84 -> 167; 85 -> 219; 86 -> 244; 87 -> 224; 88 -> 109; 89 -> 253
      90 -> 175; 91 -> 179; 92 -> 184; 93 -> 193; 94 -> 254; 95 -> 248; 96 -> 120; 97 -> 12; 98 -> 210; 99 -> 145
      100 -> 198; 101 -> 46; 102 -> 83; 103 -> 85; 104 -> 13; 105 -> 39; 106 -> 223; 107 -> 143; 108 -> 108; 109 -> 9
      110 -> 33; 111 -> 247; 112 -> 226; 113 -> 115; 114 -> 237; 115 -> 119; 116 -> 87; 117 -> 18; 118 -> 202; 119 -> 207
      120 -> 209; 121 -> 91; 122 -> 191; 123 -> 89; 124 -> 77; 125 -> 177; 126 -> 172; 127 -> 136; 128 -> 67; 129 -> 222
      130 -> 27; 131 -> 171; 132 -> 150; 133 -> 128; 134 -> 116; 135 -> 103; 136 -> 176; 137 -> 204; 138 -> 217; 139 -> 98
      140 -> 138; 141 -> 0; 142 -> 41; 143 -> 173; 144 -> 178; 145 -> 196; 146 -> 102; 147 -> 186; 148 -> 163; 149 -> 123
      150 -> 134; 151 -> 206; 152 -> 212; 153 -> 2; 154 -> 53; 155 -> 86; 156 -> 195; 157 -> 132; 158 -> 47; 159 -> 74
      160 -> 233; 161 -> 80; 162 -> 90; 163 -> 105; 164 -> 203; 165 -> 155; 166 -> 197; 167 -> 82; 168 -> 235; 169 -> 242
      170 -> 5; 171 -> 181; 172 -> 62; 173 -> 218; 174 -> 227; 175 -> 70; 176 -> 232; 177 -> 129; 178 -> 23; 179 -> 25
      180 -> 187; 181 -> 131; 182 -> 169; 183 -> 214; 184 -> 213; 185 -> 57; 186 -> 182; 187 -> 255; 188 -> 59; 189 -> 11
      190 -> 180; 191 -> 71; 192 -> 118; 193 -> 75; 194 -> 30; 195 -> 228; 196 -> 133; 197 -> 100; 198 -> 157; 199 -> 50
      200 -> 127; 201 -> 194; 202 -> 234; 203 -> 231; 204 -> 216; 205 -> 154; 206 -> 117; 207 -> 64; 208 -> 24; 209 -> 152
      210 -> 252; 211 -> 221; 212 -> 28; 213 -> 99; 214 -> 161; 215 -> 151; 216 -> 124; 217 -> 92; 218 -> 35; 219 -> 72
      220 -> 8; 221 -> 166; 222 -> 160; 223 -> 162; 224 -> 38; 225 -> 170; 226 -> 241; 227 -> 220; 228 -> 63; 229 -> 43
      230 -> 142; 231 -> 114; 232 -> 236; 233 -> 106; 234 -> 251; 235 -> 84; 236 -> 183; 237 -> 158; 238 -> 201; 239 -> 95
      240 -> 66; 241 -> 111; 242 -> 40; 243 -> 69; 244 -> 45; 245 -> 215; 246 -> 107; 247 -> 44; 248 -> 250; 249 -> 225
      250 -> 185; 251 -> 29; 252 -> 101; 253 -> 58; 254 -> 153
      else -> 79
    }
  }

  // Set by premain when the link overrides the new UI setting; the value is then stored while connecting.
  private var needsToStoreNewUiInStart: Boolean = false

  /**
   * Returning true lets further invocations reach processExternalCommandLine on this running
   * instance.
   */
  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Passes a null scope, so arg consumers receive no coroutine scope on this path.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val key = 58955981898919L.toInt()
    logger.info(decrypt(-1034142300 - 24357, -1034142300 - 31613, key))
    connectAndOpenProject(args, null)
    // Suspends until the session reports Connected or Terminated; a Terminated exit code and
    // message become the CliResult.
    val connectionStatus = ThinClientState.session().connectionState().stateFlow().first { it is Connected || it is Terminated }
    logger.info(decrypt(-1034142300 - 24358, 1034142300 + 44371, key))
    when (connectionStatus) {
      is Connected -> return CliResult.OK
      is Terminated -> return CliResult(connectionStatus.exitCode, connectionStatus.message)
      else -> throw IllegalStateException(decrypt(-1034142300 - 24360, -1034142300 - 23339, key) + connectionStatus)
    }
  }

  /**
   * @param args command line arguments; the second one is the connection link
   */
  override fun premain(args: List<String>) {
    val key = 58274376345809L.toInt()
    // Requires at least two arguments and a parsable link; if the fragment lacks the parameter,
    // nothing is overridden.
    val param = URI(args[1]).fragmentParameters[decrypt(260042880 + 33167, -260042880 - 15700, key)] ?: return
    // Only "true", ignoring case, yields true; any other value means false.
    val newUIParamEnabled = param.toBoolean()
    // No override is needed when the link already matches the current UI mode.
    if (newUIParamEnabled == ExperimentalUI.isNewUI()) return
    logger.info(decrypt(260042880 + 33166, -260042880 - 11604, key) + newUIParamEnabled)
    NewUiValue.overrideNewUiForOneRemDevSession(newUIParamEnabled)
    needsToStoreNewUiInStart = true
  }

  override suspend fun start(args: List<String>) {
    val key = 71652779379994L.toInt()
    logger.info(decrypt(-160036470 + 20032, 160036470 - 12948, key))
    // Recorded before super.start so that a restart reuses the same arguments.
    Restarter.setMainAppArgs(args)
    super.start(args)
    logger.info(decrypt(-160036470 + 20033, 160036470 - 2173, key))
  }

  override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    val key = 47854550453679L.toInt()
    // The span wraps appFrameCreated so its duration is recorded under that name.
    span(decrypt(24903300 - 59144, -24903300 + 43352, key)) {
      publisher.appFrameCreated(args)
    }

    // Headless runs record the start inline; otherwise it is launched in cs so it does not delay
    // connecting.
    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    else {
      cs.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }
    connectAndOpenProject(args, cs)
  }

  /**
   * Iterates the original args while removing from a copy, so removals do not disturb the
   * iteration.
   */
  private fun runArgConsumers(args: List<String>, cs: CoroutineScope?): MutableList<String> {
    val mutableArgs = args.toMutableList()
    args.forEach { arg ->
      ThinClientStarterArgConsumer.EP.forEachExtensionSafe { given ->
        val key = 46040973711844L.toInt()
        val s = decrypt(-1075691490 - 15603, 1075691490 + 12524, key)
        val argName = given.argName
        val s1 = s + argName
        // A match needs the prefix plus argName at the start; the consumer gets the remainder with
        // every occurrence of that prefix removed and trimmed, so "P value " becomes "value" for
        // prefix P.
        if (arg.startsWith(s1)) {
          logger.info(decrypt(-1075691490 - 15610, -1075691490 - 4273, key) + given.javaClass.name +
                      decrypt(-1075691490 - 15609, 1075691490 - 1840, key) + arg)
          given.consume(arg.replace(s1, "").trim(), cs)
          // remove fails when an earlier consumer already took this argument, which triggers the
          // warning.
          if (!mutableArgs.remove(arg)) {
            logger.warn(decrypt(-1075691490 - 15608, -1075691490 + 14888, key) + given.argName +
                        decrypt(-1075691490 - 15607, -1075691490 - 12301, key))
          }
        }
      }
    }
    return mutableArgs
  }

  internal suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
    val key = 135562316509816L.toInt()
    val originalUri: String = args[1]

    // The link is reported before consumers run and before any connection work.
    StartupHandler.onLinkReceived(originalUri)

    val argsMut = this.runArgConsumers(args, asyncCoroutineScope)

    val uri = URI.create(originalUri)

    ThinClientState.setUri(uri)

    // The flag set in premain is only cleared here, on the EDT under any modality so no modal
    // dialog blocks it.
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        needsToStoreNewUiInStart = false
      }
    }

    // Index 2 is read after consumers removed their arguments, so [a, link, consumed, name] yields
    // name.
    var username = argsMut.getOrNull(2) ?: LocalUserSettings.userName
    val isNewUIEnabled = URI(originalUri).fragmentParameters[decrypt(263712840 + 30822, 263712840 + 11331, key)]?.toBoolean()

    if (isNewUIEnabled != null) {
      // A Terminated state is published only when a project is already open and the link's new UI
      // setting differs from the current one.
      val lastProject = ProjectManager.getInstance().openProjects.firstOrNull()
      if (lastProject != null && isNewUIEnabled != ExperimentalUI.isNewUI()) {
        val terminated = ConnectionStateKind.Terminated(ErrorCode.TWO_CLIENTS_DIFFERENT_NEW_UI.exitCode, PlatformFrontendSplitBundle.message(decrypt(263712840 + 30824, 263712840 + 25699, key)))
        ThinClientState.updateConnectionState(terminated)
      }
      if (isNewUIEnabled != ExperimentalUI.isNewUI()) {
        logger.info(decrypt(263712840 + 30825, -263712840 - 26140, key) + isNewUIEnabled +
                    decrypt(263712840 + 30826, 263712840 + 11853, key) + ExperimentalUI.isNewUI() +
                    decrypt(263712840 + 30827, -263712840 - 26093, key))
      }
    }


    // A username with either rejected prefix is replaced by the system user name, and so is a
    // stored setting with the same prefix.
    val isUsernameFromCommandLineBug = username.isUsernameFromCommandLineBug()
    if (isUsernameFromCommandLineBug) {
      username = SystemProperties.getUserName()
      if (LocalUserSettings.userName.isUsernameFromCommandLineBug()) {
        LocalUserSettings.userName = SystemProperties.getUserName()
      }
    }

    StartupHandler.onConnecting()

    val givenUrl = originalUri
    val parsedUri = URI.create(givenUrl)

    val connectionFlowArguments = ConnectionFlowArguments(
      username = username,
      uri = parsedUri,
    )

    // A ConnectionFailure means another process handles the link; the error is published as a
    // Terminated state with LAUNCHED_IN_OTHER_PROCESS, and finish is skipped.
    val connectionResult = ConnectionFlow.connect(connectionFlowArguments)
    // the connection is handled by another process
    if (connectionResult is ConnectionFailure) {
      logger.error(decrypt(263712840 + 30828, 263712840 + 34580, key))
      val terminated = ConnectionStateKind.Terminated(ErrorCode.LAUNCHED_IN_OTHER_PROCESS.exitCode, PlatformFrontendSplitBundle.message(decrypt(263712840 + 30829, 263712840 + 20220, key)))
      ThinClientState.updateConnectionState(terminated)
      return
    }
    // Reached only for results that are not a ConnectionFailure.
    connectionResult.finish()
  }

  /**
   * True when the string starts with either of the two decoded prefixes.
   */
  private fun String.isUsernameFromCommandLineBug(): Boolean {
    val key = 25261243783639L.toInt()
    return startsWith(decrypt(-1753847670 - 9591, -1753847670 - 8872, key)) ||
           startsWith(decrypt(-1753847670 - 9592, 1753847670 + 9314, key))
  }
}
