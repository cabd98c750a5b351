/*
 * Starts the IDE as an unattended remote-development host configured from its command line.
 * premain and start run setup from UnattendedStarterUtil before the base IdeStarter does its own.
 * openProjectIfNeeded passes the launch arguments to processExternalCommandLine, which parses them
 * against cliOptions, initializes unattended mode on a port and address, logs and prints join
 * links, and may open a project. A nonzero exit code from that call makes openProjectIfNeeded
 * schedule application exit. Message text and option names live in an encoded table in the
 * companion and are decoded lazily by decodeString, which caches each result in decodedStrings.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.getCommandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.JoinLinksService
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.ports.Ports
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths

/**
 * Subclasses can change isLegacy, defaultPort and onConnectionInitialized; isHeadless is final and
 * always false.
 */
@Suppress("HardCodedStringLiteral")
open class UnattendedHostStarter : IdeStarter() {

  /**
   * Companion properties initialize in declaration order, so both string arrays must stay above
   * cliPrefix and canonicalCommandName, whose initializers already call decodeString; moving them
   * below would make decodeString read arrays that are not yet set.
   */
  companion object {
    // Strings are kept encoded; each entry is decoded on first use by decodeString.
    private val encodedStrings: Array<String?> = unpackStringTable()
    /**
     * Same size as the encoded table; a slot stays null until decodeString stores the decoded text
     * at that index.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(59)

    /**
     * Decoded eagerly during companion initialization rather than on first use.
     */
    @JvmField
    val cliPrefix: String = decodeString(459118227, -459119576, 4638105545297L.toInt())

    @JvmField
    val canonicalCommandName: String = decodeString(459118224, 459115380, 4638105545297L.toInt())

    /**
     * Protected and JvmStatic so subclasses share this one logger.
     */
    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    /**
     * Built once and used by both start and processExternalCommandLine, so both parse against the
     * same option set.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * 5 * 60 * 1000 gives 300000 milliseconds, that is five minutes.
     */
    private const val RENEW_TIMEOUT: Long = 5 * 60 * 1000L

    /**
     * Null passes through unchanged; a relative path is resolved against the JVM's current working
     * directory, so "proj" becomes that directory plus "/proj".
     */
    private fun String?.ensureAbsolutePath(): String? {
      if (this == null) return null
      return Paths.get(this).toAbsolutePath().toString()
    }

    /**
     * Fills the 59-slot table in two runs: the first starts at slot 0 and returns the next free
     * slot, where the second run continues.
     */
    private fun unpackStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(59)
      var count = 0
      count = unpackBlob("", 4, 4, table, count)
      unpackBlob("", 43, 105, table, count)
      return table
    }

    // A blob is a sequence of segments; every segment after the first is preceded by a char holding its length.
    private fun unpackBlob(blob: String, firstLength: Int, seed: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        table[count++] = unmaskSegment(blob.substring(pos, pos + length), seed)
        pos += length
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    /**
     * Each char is XORed with seed xor a mask that cycles through seven values by position, so
     * position 7 reuses the mask of position 0. Interning returns the canonical String instance.
     */
    private fun unmaskSegment(segment: String, seed: Int): String {
      val chars = segment.toCharArray()
      var pos = 0
      do {
        val mask = when (pos % 7) {
          0 -> 95
          1 -> 76
          2 -> 101
          3 -> 103
          4 -> 50
          5 -> 1
          else -> 99
        }
        chars[pos] = (chars[pos].code xor (seed xor mask)).toChar()
        pos++
      }
      while (pos < chars.size)
      return String(chars).intern()
    }

    /**
     * Only the low 16 bits of selector xor salt xor the constant pick the slot, so different
     * argument triples can name the same string. A cached value returns at once; otherwise the
     * text is decoded with two byte-sized running keys, one for even positions and one for odd
     * positions.
     */
    private fun decodeString(selector: Int, keyBits: Int, salt: Int): String {
      val index = (selector xor salt xor 0xffffbcfb.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift is looked up from the first char before the loop below overwrites it, so this
      // lookup must come first. The table maps each byte value 0–254 to a shift, and every other
      // value maps to 142.
      val shift = when (chars[0].code and 0xff) {
        0 -> 169; 1 -> 124; 2 -> 45; 3 -> 43; 4 -> 38; 5 -> 86; 6 -> 216; 7 -> 123
        8 -> 98; 9 -> 106; 10 -> 210; 11 -> 0; 12 -> 11; 13 -> 110; 14 -> 7; 15 -> 18
        16 -> 172; 17 -> 230; 18 -> 130; 19 -> 13; 20 -> 132; 21 -> 197; 22 -> 161; 23 -> 192
        24 -> 156; 25 -> 249; 26 -> 203; 27 -> 163; 28 -> 188; 29 -> 30; 30 -> 37; 31 -> 218
        32 -> 69; 33 -> 50; 34 -> 28; 35 -> 143; 36 -> 114; 37 -> 53; 38 -> 68; 39 -> 16
        40 -> 189; 41 -> 194; 42 -> 93; 43 -> 49; 44 -> 159; 45 -> 64; 46 -> 72; 47 -> 220
        48 -> 17; 49 -> 80; 50 -> 41; 51 -> 47; 52 -> 201; 53 -> 193; 54 -> 217; 55 -> 164
        56 -> 70; 57 -> 244; 58 -> 96; 59 -> 39; 60 -> 136; 61 -> 226; 62 -> 61; 63 -> 71
        64 -> 153; 65 -> 248; 66 -> 44; 67 -> 148; 68 -> 221; 69 -> 144; 70 -> 234; 71 -> 184
        72 -> 48; 73 -> 46; 74 -> 215; 75 -> 154; 76 -> 211; 77 -> 174; 78 -> 252; 79 -> 235
        80 -> 107; 81 -> 55; 82 -> 97; 83 -> 171; 84 -> 206; 85 -> 125; 86 -> 255; 87 -> 81
        88 -> 63; 89 -> 199; 90 -> 173; 91 -> 242; 92 -> 116; 93 -> 19; 94 -> 129; 95 -> 5
        96 -> 10; 97 -> 88; 98 -> 82; 99 -> 149; 100 -> 200; 101 -> 95; 102 -> 2; 103 -> 146
        104 -> 243; 105 -> 213; 106 -> 180; 107 -> 155; 108 -> 67; 109 -> 219; 110 -> 113; 111 -> 84
        112 -> 160; 113 -> 115; 114 -> 117; 115 -> 183; 116 -> 35; 117 -> 118; 118 -> 250; 119 -> 83
        120 -> 62; 121 -> 236; 122 -> 170; 123 -> 103; 124 -> 204; 125 -> 54; 126 -> 76; 127 -> 121
        128 -> 162; 129 -> 240; 130 -> 135; 131 -> 22; 132 -> 89; 133 -> 168; 134 -> 178; 135 -> 60
        136 -> 212; 137 -> 32; 138 -> 158; 139 -> 191; 140 -> 1; 141 -> 77; 142 -> 245; 143 -> 181
        144 -> 179; 145 -> 157; 146 -> 186; 147 -> 254; 148 -> 108; 149 -> 247; 150 -> 229; 151 -> 104
        152 -> 52; 153 -> 141; 154 -> 176; 155 -> 14; 156 -> 6; 157 -> 198; 158 -> 139; 159 -> 94
        160 -> 109; 161 -> 26; 162 -> 175; 163 -> 66; 164 -> 223; 165 -> 152; 166 -> 127; 167 -> 196
        168 -> 224; 169 -> 166; 170 -> 9; 171 -> 241; 172 -> 207; 173 -> 15; 174 -> 231; 175 -> 165
        176 -> 23; 177 -> 225; 178 -> 100; 179 -> 75; 180 -> 145; 181 -> 79; 182 -> 185; 183 -> 27
        184 -> 21; 185 -> 56; 186 -> 133; 187 -> 65; 188 -> 57; 189 -> 99; 190 -> 91; 191 -> 87
        192 -> 4; 193 -> 12; 194 -> 205; 195 -> 150; 196 -> 119; 197 -> 40; 198 -> 58; 199 -> 126
        200 -> 246; 201 -> 227; 202 -> 239; 203 -> 187; 204 -> 74; 205 -> 85; 206 -> 3; 207 -> 36
        208 -> 177; 209 -> 59; 210 -> 182; 211 -> 122; 212 -> 222; 213 -> 131; 214 -> 233; 215 -> 138
        216 -> 29; 217 -> 140; 218 -> 105; 219 -> 31; 220 -> 128; 221 -> 111; 222 -> 24; 223 -> 228
        224 -> 34; 225 -> 101; 226 -> 232; 227 -> 137; 228 -> 190; 229 -> 120; 230 -> 42; 231 -> 78
        232 -> 112; 233 -> 134; 234 -> 167; 235 -> 147; 236 -> 92; 237 -> 90; 238 -> 237; 239 -> 253
        240 -> 25; 241 -> 195; 242 -> 208; 243 -> 151; 244 -> 20; 245 -> 51; 246 -> 73; 247 -> 214
        248 -> 202; 249 -> 33; 250 -> 209; 251 -> 102; 252 -> 238; 253 -> 251; 254 -> 8
        else -> 142
      }
      // Both keys come from keyBits xor salt: the even key from its low byte, the odd key from its
      // second byte.
      val mixed = keyBits xor salt
      var evenKey = (mixed and 0xff) - shift
      // Wraps the difference back into 0..255; for example, a low byte of 10 with shift 38 gives
      // -28, which becomes 228.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Each char's key depends on the decoded char before it at the same parity, so the chars
      // must be decoded in order from the start.
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // The shifts and mask rotate the 8-bit key right by 3 (1 becomes 32), then mix in the
          // decoded char; the final mask keeps only its low byte.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      // Stored in the cache so later calls with the same index skip decoding.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * When true, start logs a warning that includes the command name from
   * getCommandNameFromExtension.
   */
  protected open val isLegacy: Boolean
    get() = false

  @Suppress("SameReturnValue")
  final override val isHeadless: Boolean
    get() = false

  /**
   * Unattended setup runs before the base premain sees the arguments.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  override suspend fun start(args: List<String>) {
    if (isLegacy) {
      val stringKey = 13320871871747L.toInt()
      logger.warn(decodeString(2116649430 + 14371, -2116649430 - 2539, stringKey) + getCommandNameFromExtension(this) + decodeString(2116649430 + 14372, 2116649430 + 13896, stringKey))
    }
    // Receives defaultPort and the shared cliOptions, and runs before the base start.
    UnattendedStarterUtil.start(defaultPort, args, cliOptions)

    super.start(args)
  }

  /**
   * The frame-created event is published inside a telemetry span, the usage collector is launched
   * on cs without being awaited, and then the launch arguments go through
   * processExternalCommandLine with no current directory.
   */
  override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    span(decodeString(-656922840 - -8876, -656922840 - 6912, 28210002130219L.toInt())) {
      publisher.appFrameCreated(args)
    }

    cs.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    val remoteServer = processExternalCommandLine(args, null)
    // Read before the exit code is checked; onConnectionInitialized gets the link and the
    // application lifetime only when the exit code is 0.
    val link = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
    if (remoteServer.exitCode == 0) {
      onConnectionInitialized(application.lifetime, link)
    }

    // The result message goes to both the log and stdout, whatever the exit code.
    remoteServer.message?.let {
      logger.info(it)
      println(it)
    }
    // Exit is deferred with invokeLater and requested as forced and confirmed, without restart.
    if (remoteServer.exitCode != 0) {
      application.invokeLater(
        { application.exit(true, true, false) },
      )
    }
  }

  /**
   * Returning true lets the platform route external command lines to processExternalCommandLine.
   */
  override fun canProcessExternalCommandLine(): Boolean = true

  open val defaultPort: PortSpec
    get() = Ports.DEFAULT as PortSpec

  /**
   * A parse failure, or the presence of one particular option, returns printHelpAndExitWithError's
   * result before any host setup. Otherwise the method resolves port, address and SSH link data,
   * initializes unattended mode, publishes links, and may open the project given as the second
   * positional argument.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val stringKey = 127133725206543L.toInt()
    val parser: DefaultParser = DefaultParser()
    val cliResult: CommandLine
    try {
      cliResult = parser.parse(cliOptions, args.toTypedArray())
    }
    catch (e: ParseException) {
      return printHelpAndExitWithError(decodeString(1601675400 + 29802, -1601675400 + -(-23584).toChar().code, stringKey), cliOptions)
    }
    if (cliResult.hasOption(decodeString(1601675400 + 29803, -1601675400 + -(-28695).toChar().code, stringKey))) {
      return printHelpAndExitWithError(decodeString(1601675400 + 29812, -1601675400 + -(-30682).toChar().code, stringKey), cliOptions)
    }

    @Suppress("SpellCheckingInspection")
    logger.info(decodeString(1601675400 + 29813, -1601675400 - 29194, stringKey))

    val unattendedHostManager = UnattendedHostManager.getInstance()

    // Option p becomes a FixedPort, and without it defaultPort is used; option l is resolved
    // through InetAddress.getByName, and without it a null address goes to initUnattendedMode.
    val port = cliResult.getOptionValue('p')?.let { FixedPort(it.toInt()) as PortSpec } ?: defaultPort
    val address = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Collected messages do not stop startup; they are handed to prettyPrintLinks with the links.
    val errors: MutableList<String> = mutableListOf()

    //Ssh link data
    val sshLinkHost = getSshLinkHost(cliResult)
    sshLinkHost.error?.let { errors.add(it) }
    val sshLinkUser = getSshLinkUser(cliResult)
    sshLinkUser.error?.let { errors.add(it) }

    // Without a numeric value for this option, the message is logged at trace, added to errors,
    // and port 22 is used.
    val sshLinkPort = if (cliResult.getOptionValue(decodeString(1601675400 + 29814, 1601675400 + 29118, stringKey))?.toInt() == null) {
      val message = decodeString(1601675400 + 29815, -1601675400 + -(-32369).toChar().code, stringKey)
      logger.trace(message)
      errors.add(message)
      22
    }
    else {
      cliResult.getOptionValue(decodeString(1601675400 + 29808, 1601675400 + (-27437).toChar().code, stringKey))?.toInt()!!
    }

    // The project is opened only when the option is absent and a project path argument is given.
    val skipProjectOpening = cliResult.hasOption(decodeString(1601675400 + 29809, 1601675400 + (-23754).toChar().code, stringKey)) || cliResult.args.size <= 1

    // Positional arguments sit at index 0 to 2: index 1 is the project path and index 2 the link
    // path. A fourth one throws, and the throw is not caught in this method.
    if (cliResult.args.size > 3) {
      throw IllegalStateException(decodeString(1601675400 + 29810, 1601675400 + 24454, stringKey))
    }

    val projectPath: String? = cliResult.args.getOrNull(1).ensureAbsolutePath()

    val linkPath: String? = cliResult.args.getOrNull(2).ensureAbsolutePath()

    // A failure here is turned into a CliResult with exit code 3 rather than being thrown.
    val connectionDetails = try {
      unattendedHostManager.initUnattendedMode(address, port)
    }
    catch (e: Throwable) {
      return processExternalCommandLineReportStartupException(e)
    }

    // The process id goes to stdout as well as the log.
    val pid = ProcessHandle.current().pid()
    println(decodeString(1601675400 + 29789, 1601675400 + (-14950).toChar().code, stringKey) + pid)
    logger.info(decodeString(1601675400 + 29790, -1601675400 - 32610, stringKey) + pid)
    logger.info(decodeString(1601675400 + 29791, 1601675400 + (-11446).toChar().code, stringKey) + connectionDetails.address.second)
    // A fixed mask is logged in place of a value.
    logger.info(decodeString(1601675400 + 29784, 1601675400 + (-27069).toChar().code, stringKey) + "***")
    val tcpLink = unattendedHostManager.remoteDevDirectLink()!!
    logger.info(decodeString(1601675400 + 29785, -1601675400 - 32737, stringKey) + tcpLink)

    val homePath = PathManager.getHomePath()
    logger.info(decodeString(1601675400 + 29787, 1601675400 + (-22645).toChar().code, stringKey) + homePath)
    // Both links stay null without a project path, but prettyPrintLinks still runs so the TCP link
    // and errors are shown.
    val baseLink: String?
    val gatewayLink: String?
    if (projectPath == null) {
      logger.info(decodeString(1601675400 + 29799, -1601675400 + -(-17485).toChar().code, stringKey))
      baseLink = null
      gatewayLink = null
    }
    else {
      logger.info(decodeString(1601675400 + 29796, 1601675400 + 30332, stringKey) + projectPath)
      // The same parameters build both the HTTP and the gateway URL, and both are published
      // together to JoinLinksService.
      val params = SshLinkConnectionDetails(homePath, projectPath, sshLinkHost.value, sshLinkPort, sshLinkUser.value)
      baseLink = RemoteDevProtocolUtil.createHttpUrl(params.toParams())
      logger.info(decodeString(1601675400 + 29797, 1601675400 + (-28027).toChar().code, stringKey) + baseLink)
      gatewayLink = RemoteDevProtocolUtil.createGatewayUrl(params.toParams())
      logger.info(decodeString(1601675400 + 29798, -1601675400 + -(-15950).toChar().code, stringKey) + gatewayLink)

      JoinLinksService.getInstance().publishLinks(baseLink, gatewayLink)
    }
    prettyPrintLinks(tcpLink, baseLink, gatewayLink, errors)

    try {
      // A static method is resolved by two long keys and invoked with one decoded argument.
      // InvocationTargetException is unwrapped so the real cause reaches the outer catch.
      val flagArgs = ReflectiveCalls.packArguments(decodeString(1601675400 + 29792, -1601675400 + -(-13691).toChar().code, stringKey))
      val flagMethod = ReflectiveCalls.resolveMethod(-6112260036604070469L, 127133725206543L)
      val flagValue = try {
        flagMethod.invoke(null, *flagArgs) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // The dialog shows only when the returned value converts to true; invokeAndWait blocks this
      // coroutine until it is closed.
      if (UnattendedHostManager.toBooleanWithNumerics(flagValue) == true) {
        application.invokeAndWait {
          val dialogKey = 11627945765126L.toInt()
          val dialogOptions = arrayOf(decodeString(-1469294700 - 16844, -1469294700 - -10245, dialogKey))
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decodeString(-1469294700 - 16841, 1469294700 + 17462, dialogKey),
            title = decodeString(-1469294700 - 16842, 1469294700 + 14891, dialogKey),
            options = dialogOptions,
            icon = null,
            doNotAskOption = null,
          )
        }
      }

      // Returns OK without starting status renewal or opening a project, and postpones the welcome
      // frame on the UI thread.
      if (skipProjectOpening || projectPath == null) {
        application.invokeLater {
          LuxHostService.instance.postponeWelcomeFrameShowing()
        }
        return CliResult.OK
      }

      // Status renewal starts before the project opens.
      UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()

      val project: Project = unattendedHostManager.openProject(projectPath)
      // The link path, possibly null, is attached to the opened project as user data.
      project.putUserData(UnattendedHostManager.UNATTENDED_HOST_PROJECT_LINK_KEY, linkPath)
      logger.info(decodeString(1601675400 + 29793, -1601675400 + -(-10060).toChar().code, stringKey) + projectPath + decodeString(1601675400 + 29794, -1601675400 + -(-9634).toChar().code, stringKey) + project.basePath)
    }
    catch (e: Throwable) {
      return processExternalCommandLineReportStartupException(e)
    }

    return CliResult.OK
  }

  /**
   * No-op hook for subclasses; it runs only after a command line processed with exit code 0.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
  }

  /**
   * An explicit option value wins and is passed alone. Otherwise getSshHostAddress is tried, and
   * on success the built description goes in as the second argument, so processExternalCommandLine
   * lists it among the errors. On failure the description stays null and a fixed fallback host is
   * used.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val stringKey = 128830707378210L.toInt()
    cliResult.getOptionValue(decodeString(1131658380 - (-22639).toChar().code, 1131658380 - (-23807).toChar().code, stringKey))?.let {
      return OptionWithError(it)
    } ?: let {
      var hostAddress: String? = null
      var description: String? = null
      try {
        hostAddress = getSshHostAddress()
        description = decodeString(1131658380 - (-22638).toChar().code, -1131658380 - -16062, stringKey) + hostAddress + decodeString(1131658380 - (-22641).toChar().code, -1131658380 - -(-19324).toChar().code, stringKey)
        logger.trace(description)
      }
      catch (iae: IllegalStateException) {
        logger.warn(decodeString(1131658380 - (-22640).toChar().code, 1131658380 - (-28714).toChar().code, stringKey) + iae.message)
      }
      catch (e: Throwable) {
        logger.error(decodeString(1131658380 - (-22643).toChar().code, -1131658380 - -(-18336).toChar().code, stringKey), e)
      }
      return OptionWithError(hostAddress ?: decodeString(1131658380 - (-22642).toChar().code, -1131658380 - -(-27303).toChar().code, stringKey), description)
    }
  }

  /**
   * Same pattern as getSshLinkHost, using getUserName: an explicit option wins, and a lookup
   * failure falls back to a fixed value.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val stringKey = 81403753294326L.toInt()
    cliResult.getOptionValue(decodeString(-1238087220 - 29863, 1238087220 + (-14214).toChar().code, stringKey))?.let {
      return OptionWithError(it)
    } ?: let {
      var userName: String? = null
      var description: String? = null
      try {
        userName = getUserName()
        description = decodeString(-1238087220 - 29864, 1238087220 + 24227, stringKey) + userName + decodeString(-1238087220 - 29861, 1238087220 + 24760, stringKey)
        logger.trace(description)
      }
      catch (iae: IllegalStateException) {
        logger.warn(decodeString(-1238087220 - 29862, 1238087220 + 20107, stringKey) + iae.message)
      }
      catch (e: Throwable) {
        logger.error(decodeString(-1238087220 - 29867, 1238087220 + (-24496).toChar().code, stringKey), e)
      }
      return OptionWithError(userName ?: decodeString(-1238087220 - 29868, 1238087220 + 18944, stringKey), description)
    }
  }

  /**
   * Branches are tried in order, so ProcessCanceledException keeps its own message only while it
   * stays first. The two control-flow cases are logged without the throwable; all others include
   * it.
   */
  private fun logStartupException(t: Throwable) {
    val stringKey = 77464256873455L.toInt()
    when (t) {
      is ProcessCanceledException -> logger.error(decodeString(-226751100 - -12726, -226751100 - -2542, stringKey))
      is ControlFlowException -> logger.error(decodeString(-226751100 - -12727, 226751100 - 13753, stringKey))
      else -> logger.error(decodeString(-226751100 - -12704, -226751100 - -16560, stringKey), t)
    }
  }

  /**
   * A null message appears as "null" in the text. The full text is printed to stderr between two
   * marker lines, logged, and returned.
   */
  private fun processExternalCommandLineReportStartupException(e: Throwable): CliResult {
    val stringKey = 36635930108105L.toInt()
    val message = e.message
    val stacktrace = e.stackTraceToString()

    val longMessage = decodeString(140900250 + 9321, 140900250 + 15524, stringKey) + message + decodeString(140900250 + 9318, 140900250 + 28965, stringKey) + stacktrace

    System.err.println(decodeString(140900250 + 9319, -140900250 - 11644, stringKey))
    System.err.println(longMessage)
    System.err.println(decodeString(140900250 + 9324, -140900250 - 6717, stringKey))
    logStartupException(e)

    // A nonzero code makes openProjectIfNeeded schedule application exit.
    return CliResult(3, longMessage)
  }
}
