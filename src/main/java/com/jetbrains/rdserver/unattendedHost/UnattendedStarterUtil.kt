/*
 * Prepares and starts an IDE host in unattended remote-development mode. premain runs first: it
 * settles a new-UI choice from a reflectively read value or from a missing config entry, and turns
 * on unattended mode. start runs later and relies on that state. It applies initial settings,
 * checks the install path, clears the new-UI flag on the EDT, parses the port and bind address,
 * records the restart arguments, starts the host and prints its direct link. Every literal used
 * here comes from decryptString, which decodes entries of a packed table on demand and caches
 * them.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveInvoker
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import kotlin.io.path.exists

object UnattendedStarterUtil {
  // Encoded string table; entries are decoded on first use by decryptString
  private val encodedStrings: Array<String?> = arrayOfNulls<String>(29).also { table ->
    val next = unpackStrings("", 25, 1, table, 0)
    // The second call begins at the index the first one returned, so both pieces fill the same
    // table one after another.
    unpackStrings("", 4, 108, table, next)
  }

  /**
   * Cache with the same slots as encodedStrings, so a slot that is already decoded is returned
   * without decoding it again.
   */
  private val decodedStrings = arrayOfNulls<String>(29)

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Set by premain when it overrides the new-UI value, and read and cleared later by start.
   */
  private var needsToStoreNewUiInStart = false

  /**
   * Must run before start, because start reads needsToStoreNewUiInStart. Unattended mode is
   * switched on at the end whatever the new-UI outcome.
   */
  internal fun premain() {
    val key = 34992774349271L
    val propertyValue = invokeStatic(-9010419094079349661L, key,
                                     decryptString(-1675796433, 1675814334, key.toInt())) as String?

    val newUiStartUpConfig = UnattendedHostManager.toBooleanWithNumerics(propertyValue)?.also {
                               logger.info(decryptString(-1675796434, -1675819571, key.toInt()) + it +
                                           decryptString(-1675796435, -1675798049, key.toInt()))
                             }
                             ?: run {
                               // No parsable value was read, so the choice falls back to whether a
                               // particular entry is missing from the config directory. If it is
                               // missing, the config counts as fresh and new UI is chosen;
                               // otherwise no choice is made.
                               val isFreshConfig = !PathManager.getConfigDir()
                                 .resolve(decryptString(-1675796436, 1675793244, key.toInt())).exists()
                               if (isFreshConfig) {
                                 logger.info(decryptString(-1675796438, 1675792891, key.toInt()))
                                 true
                               }
                               else null
                             }

    // The override is applied only when a choice exists and differs from the current UI. Both null
    // and "same as now" leave the UI and the flag unchanged.
    if (newUiStartUpConfig != null && newUiStartUpConfig != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUiStartUpConfig)
      needsToStoreNewUiInStart = true
    }

    UnattendedHostManager.getInstance().isUnattendedMode = true
  }

  // The overridden new-UI value is kept for this run, so the start has nothing more to store
  private fun didUNeedToModifyStartup() {
    needsToStoreNewUiInStart = false
  }

  /**
   * Issues the same reflective call with different argument pairs, in a fixed order. The first
   * pair is sent only when all projects are to be trusted.
   */
  private fun setupInitialConfiguration() {
    val key = 64225922857834L
    logger.info(decryptString(1018092180, 1018090082, key.toInt()))
    if (UnattendedHostManager.shouldTrustAllProjects) {
      invokeStatic(4471727088163907265L, key,
                   decryptString(1018092181, -1018099940, key.toInt()),
                   decryptString(1018092186, 1018078447, key.toInt()))
    }
    invokeStatic(4471727088163907265L, key,
                 decryptString(1018092187, -1018097977, key.toInt()),
                 decryptString(1018092184, -1018090623, key.toInt()))
    invokeStatic(4471727088163907265L, key,
                 decryptString(1018092185, -1018077358, key.toInt()),
                 decryptString(1018092190, 1018087230, key.toInt()))
  }

  /**
   * With stopAtNonOption set to true, Commons CLI stops at the first token it does not recognise
   * and keeps it, along with all the tokens after it, as leftover arguments. Only those leftovers
   * are returned, so the recognised options and their values are dropped.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val options = buildCommonRemoteModeCliOptions()
    val commandLine = parser.parse(options, args.toTypedArray(), true)
    return commandLine.args
  }

  /**
   * Expects premain to have run. Failing parses, a non-numeric port, an unresolvable host or a
   * missing direct link all throw from here before anything is printed.
   */
  internal suspend fun start(defaultPort: PortOption, args: List<String>, overrideOptionSet: Options? = null) {
    val key = 106673801383876L.toInt()

    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }
    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()

    // The flag is cleared on the EDT. The any() modality lets this run even while a modal dialog
    // is open.
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        didUNeedToModifyStartup()
      }
    }

    val parser = DefaultParser()
    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // Unknown tokens are tolerated only with the default option set. A caller-supplied set makes
    // Commons CLI reject options it does not know.
    val commandLine = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)

    // A value of "5990" under 'p' becomes FixedPort(5990). A non-numeric value throws
    // NumberFormatException. If the option is absent, the caller's default port is used.
    val port = commandLine.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort

    // InetAddress.getByName resolves a name or a literal address and throws UnknownHostException
    // when it cannot.
    val bindAddress: InetAddress? = commandLine.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // The restart arguments begin with one fixed word. They are followed by a flag-and-value pair
    // for 'l' and then one for 'p', each added only when that option was given.
    val newArgs = mutableListOf(decryptString(301346348, -301353103, key))
    commandLine.getOptionValue('l')?.let { newArgs.addAll(listOf(decryptString(301346349, 301366526, key), it)) }
    commandLine.getOptionValue('p')?.let { newArgs.addAll(listOf(decryptString(301346350, 301345825, key), it)) }

    // Records the arguments so that a restart of the application relaunches with the same address
    // and port.
    Restarter.setMainAppArgs(newArgs)

    UnattendedHostManager.getInstance().initUnattendedMode(bindAddress, port)
    // The non-null assertion throws if initUnattendedMode did not produce a link.
    val directUrl = UnattendedHostManager.getInstance().remoteDevDirectLink()!!

    // The link goes both to standard output, where a launching process can read it, and to the
    // log.
    println(decryptString(301346351, -301366653, key) + directUrl)
    logger.info(decryptString(301346344, 301361889, key) + directUrl)
  }

  /**
   * Builds two options, each with a long name, a description and exactly one named argument.
   * stripRemoteDevArguments and start both parse against this set.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 41996240316892L.toInt()
    val options = Options()
    options.addOption(
      Option.builder("").longOpt(decryptString(-50100174, -50085210, key)).desc(decryptString(-50100173, -50082225, key))
        .hasArg().argName(decryptString(-50100164, 50079132, key)).build())

    options.addOption(
      Option.builder("").longOpt(decryptString(-50100163, -50097601, key)).desc(decryptString(-50100162, -50072092, key))
        .hasArg().argName(decryptString(-50100161, 50098261, key)).build())
    return options
  }

  // Resolves a static method by its id and calls it, rethrowing what the target threw
  private fun invokeStatic(methodId: Long, key: Long, vararg arguments: Any?): Any? {
    val packed = ReflectiveInvoker.packArguments(*arguments)
    val method = ReflectiveInvoker.resolveMethod(methodId, key)
    try {
      return method.invoke(null, *packed)
    }
    catch (e: InvocationTargetException) {
      // The wrapper is removed so that callers receive the exception the target method itself
      // threw.
      throw e.targetException
    }
  }

  // Splits a blob of length-prefixed pieces into the table, unmasking each piece
  private fun unpackStrings(blob: String, firstLength: Int, salt: Int, table: Array<String?>, start: Int): Int {
    // index is the next free table slot, and the method returns it so that a later call can
    // continue from there.
    var index = start
    var length = firstLength
    var position = 0
    while (true) {
      // Only the first piece's length comes from the parameter. Each later length is read from the
      // single character that follows the previous piece.
      val chars = blob.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        // A character's mask depends on its offset inside the piece, not inside the blob. Each
        // piece therefore restarts the seven-step pattern of pieceMask.
        chars[i] = (chars[i].code xor (salt xor pieceMask(i))).toChar()
      }
      table[index++] = String(chars).intern()
      position += length
      if (position >= blob.length) return index
      // The character holding the length is skipped, so the next piece starts right after it.
      length = blob[position].code
      position++
    }
  }

  /**
   * Repeats every seven positions, so offset 9 gets the same value as offset 2.
   */
  private fun pieceMask(position: Int): Int = when (position % 7) {
    0 -> 87
    1 -> 125
    2 -> 53
    3 -> 102
    4 -> 31
    5 -> 93
    else -> 92
  }

  private fun decryptString(selector: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept. The resulting slot must be below the table size of 29, or
    // indexing throws.
    val slot = (selector xor key xor 0xffffe1f8L.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }

    // An undecoded slot must already be filled by unpackStrings, or the non-null assertion throws.
    val chars = encodedStrings[slot]!!.toCharArray()
    // The first character's low byte, looked up in substitution, gives a shift that is taken off
    // both starting keys.
    val shift = substitution(chars[0].code and 0xff)
    val mixed = seed xor key
    // evenKey starts from bits 0–7 of seed xor key and oddKey from bits 8–15. A negative
    // difference wraps modulo 256: a low byte of 10 with a shift of 20 gives 246.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256

    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key rotates right by three within eight bits (1 becomes 32) and is then mixed with
        // the character just decoded. Each output character therefore depends on all earlier
        // characters at the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }

    // Stored in the cache before it is returned, so repeated selectors skip decoding.
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }

  /**
   * Callers pass a value already masked to 0–255. Anything outside the listed cases, including
   * 255, gets the else value.
   */
  private fun substitution(value: Int): Int = when (value) {
    0 -> 251; 1 -> 174; 2 -> 69; 3 -> 195; 4 -> 19; 5 -> 135; 6 -> 91; 7 -> 8
    8 -> 197; 9 -> 170; 10 -> 175; 11 -> 247; 12 -> 109; 13 -> 214; 14 -> 66; 15 -> 223
    16 -> 119; 17 -> 236; 18 -> 191; 19 -> 220; 20 -> 32; 21 -> 232; 22 -> 42; 23 -> 181
    24 -> 76; 25 -> 16; 26 -> 193; 27 -> 126; 28 -> 105; 29 -> 22; 30 -> 122; 31 -> 15
    32 -> 133; 33 -> 40; 34 -> 96; 35 -> 50; 36 -> 242; 37 -> 178; 38 -> 36; 39 -> 57
    40 -> 70; 41 -> 5; 42 -> 54; 43 -> 112; 44 -> 196; 45 -> 200; 46 -> 127; 47 -> 154
    48 -> 23; 49 -> 138; 50 -> 173; 51 -> 224; 52 -> 93; 53 -> 77; 54 -> 217; 55 -> 229
    56 -> 35; 57 -> 208; 58 -> 125; 59 -> 33; 60 -> 27; 61 -> 2; 62 -> 136; 63 -> 252
    64 -> 159; 65 -> 80; 66 -> 102; 67 -> 161; 68 -> 188; 69 -> 240; 70 -> 94; 71 -> 84
    72 -> 113; 73 -> 49; 74 -> 180; 75 -> 0; 76 -> 64; 77 -> 157; 78 -> 130; 79 -> 140
    80 -> 253; 81 -> 9; 82 -> 34; 83 -> 44; 84 -> 239; 85 -> 207; 86 -> 152; 87 -> 145
    88 -> 41; 89 -> 146; 90 -> 111; 91 -> 225; 92 -> 67; 93 -> 129; 94 -> 233; 95 -> 98
    96 -> 61; 97 -> 234; 98 -> 141; 99 -> 123; 100 -> 6; 101 -> 205; 102 -> 83; 103 -> 182
    104 -> 194; 105 -> 246; 106 -> 71; 107 -> 219; 108 -> 48; 109 -> 46; 110 -> 53; 111 -> 37
    112 -> 155; 113 -> 143; 114 -> 142; 115 -> 139; 116 -> 177; 117 -> 24; 118 -> 51; 119 -> 7
    120 -> 128; 121 -> 97; 122 -> 87; 123 -> 85; 124 -> 121; 125 -> 230; 126 -> 144; 127 -> 147
    128 -> 13; 129 -> 31; 130 -> 10; 131 -> 228; 132 -> 255; 133 -> 198; 134 -> 68; 135 -> 187
    136 -> 103; 137 -> 149; 138 -> 52; 139 -> 148; 140 -> 163; 141 -> 235; 142 -> 47; 143 -> 156
    144 -> 108; 145 -> 172; 146 -> 100; 147 -> 18; 148 -> 1; 149 -> 117; 150 -> 73; 151 -> 168
    152 -> 115; 153 -> 95; 154 -> 210; 155 -> 132; 156 -> 185; 157 -> 169; 158 -> 201; 159 -> 65
    160 -> 150; 161 -> 72; 162 -> 199; 163 -> 104; 164 -> 213; 165 -> 88; 166 -> 26; 167 -> 243
    168 -> 21; 169 -> 192; 170 -> 226; 171 -> 107; 172 -> 166; 173 -> 190; 174 -> 45; 175 -> 63
    176 -> 60; 177 -> 28; 178 -> 206; 179 -> 56; 180 -> 101; 181 -> 58; 182 -> 116; 183 -> 79
    184 -> 209; 185 -> 215; 186 -> 25; 187 -> 4; 188 -> 82; 189 -> 167; 190 -> 244; 191 -> 20
    192 -> 162; 193 -> 183; 194 -> 204; 195 -> 55; 196 -> 89; 197 -> 158; 198 -> 86; 199 -> 99
    200 -> 43; 201 -> 3; 202 -> 203; 203 -> 250; 204 -> 120; 205 -> 249; 206 -> 227; 207 -> 186
    208 -> 241; 209 -> 75; 210 -> 171; 211 -> 202; 212 -> 38; 213 -> 12; 214 -> 160; 215 -> 17
    216 -> 151; 217 -> 164; 218 -> 189; 219 -> 114; 220 -> 92; 221 -> 221; 222 -> 216; 223 -> 237
    224 -> 231; 225 -> 110; 226 -> 211; 227 -> 78; 228 -> 118; 229 -> 137; 230 -> 59; 231 -> 90
    232 -> 179; 233 -> 176; 234 -> 124; 235 -> 222; 236 -> 245; 237 -> 74; 238 -> 11; 239 -> 62
    240 -> 184; 241 -> 212; 242 -> 134; 243 -> 238; 244 -> 165; 245 -> 106; 246 -> 248; 247 -> 39
    248 -> 30; 249 -> 254; 250 -> 218; 251 -> 14; 252 -> 81; 253 -> 131; 254 -> 29
    else -> 153
  }
}
