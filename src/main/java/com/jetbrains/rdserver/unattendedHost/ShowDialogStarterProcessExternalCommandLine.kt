/*
 * Handles a command-line request to open one named dialog on the host. Each accepted name does one
 * of three things: it calls ShowDialogStarter.invokeAction, opens the plugin manager configurable,
 * or opens the full settings dialog for the default project. Any other name shows an error dialog
 * and returns CliResult with exit code 1. Both types carry the same five branches; the object
 * takes the name per call, while the class takes it in its constructor. Every name, action id and
 * message key comes from a packed table that is unmasked once at initialization, then decoded per
 * entry on first use and cached in a parallel array.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

/**
 * Keeps the dispatch and its string tables in a singleton, so the tables are built once and shared
 * by every call.
 */
internal object ShowDialogStarterProcessExternalCommandLine {
  /**
   * Passed as the key to every decryptString call; it is xored with the id to pick the slot and
   * with the seed to build the two byte keys.
   */
  private const val STRING_KEY = -1708068218

  // Strings are stored encrypted and decoded on first use.
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(15).also { strings ->
    val count = unpackSegments("", 8, 15, strings, 0)
    unpackSegments("", 2, 76, strings, count)
  }
  /**
   * Parallel to encryptedStrings; a slot stays null until decryptString decodes it, and after that
   * the cached string is returned as is.
   */
  private val decryptedStrings = arrayOfNulls<String>(15)

  /**
   * Compares requestedDialog with each decoded name in order; the first equal one runs its branch
   * and returns CliResult.OK. It suspends only while ProjectManager is fetched through
   * serviceAsync.
   */
  suspend fun processExternalCommandLine(
    starter: ShowDialogStarter,
    requestedDialog: String?
  ): CliResult {
    // Null is sent to the error path before the when, so showErrorDialog puts a decoded fallback
    // text in place of the missing name.
    if (requestedDialog == null) {
      return showErrorDialog(requestedDialog)
    }

    when (requestedDialog) {
      decryptString(-1708065115, -1708085890, STRING_KEY) -> {
        // This branch relies on the starter alone; the result is OK as soon as invokeAction
        // returns.
        starter.invokeAction(decryptString(-1708065120, -1708090392, STRING_KEY))
        return CliResult.OK
      }

      decryptString(-1708065116, 1708066434, STRING_KEY) -> {
        starter.invokeAction(decryptString(-1708065105, 1708073392, STRING_KEY))
        return CliResult.OK
      }

      decryptString(-1708065114, -1708078282, STRING_KEY) -> {
        // The plugin configurable is shown against the default project, so it does not need any
        // open project.
        val projectManager = application.serviceAsync<ProjectManager>()
        val defaultProject = projectManager.defaultProject
        val configurable = PluginManagerConfigurable()

        // disposeUIResources runs in finally so the configurable's UI is released even if
        // editConfigurable throws; in that case the exception propagates and OK is not returned.
        try {
          ShowSettingsUtil.getInstance().editConfigurable(defaultProject, configurable)
        }
        finally {
          configurable.disposeUIResources()
        }

        return CliResult.OK
      }

      decryptString(-1708065117, 1708076134, STRING_KEY) -> {
        starter.invokeAction(decryptString(-1708065106, -1708065827, STRING_KEY))
        return CliResult.OK
      }

      decryptString(-1708065113, 1708079684, STRING_KEY) -> {
        val projectManager = application.serviceAsync<ProjectManager>()
        val defaultProject = projectManager.defaultProject
        // The configurable groups gathered for the default project are spread into a single
        // settings dialog.
        ShowSettingsUtil.getInstance().showSettingsDialog(defaultProject, *ShowSettingsUtilImpl.getConfigurableGroups(defaultProject, true))
        return CliResult.OK
      }

      else -> {
        // An unmatched name reaches here with its text kept, so the error message shows it.
        return showErrorDialog(requestedDialog)
      }
    }
  }

  /**
   * Formats a bundle message with the name, or a decoded fallback when it is null, and shows it
   * under a title from CommonBundle. It returns exit code 1 with the same text so the command line
   * caller sees it too.
   */
  private fun showErrorDialog(requestedDialog: String?): CliResult {
    val message = CodeWithMeUnattendedHostBundle.message(
      decryptString(-1708065107, -1708082126, STRING_KEY),
      requestedDialog ?: decryptString(-1708065108, 1708093319, STRING_KEY)
    )
    Messages.showErrorDialog(
      message,
      CommonBundle.message(decryptString(-1708065109, 1708084327, STRING_KEY))
    )

    return CliResult(1, message)
  }

  // Splits length-prefixed segments out of the packed data and unmasks each one.
  private fun unpackSegments(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    // Each pass unmasks the segment of length chars at offset into the next slot, then reads the
    // next length from the single char that follows; it returns once offset reaches the end of
    // data.
    while (true) {
      val chars = data.substring(offset, offset + length).toCharArray()
      var index = 0
      do {
        // Each char is xored with key xor a mask that repeats every 7 positions; e.g. with key 15,
        // index 8 gives 8 % 7 = 1 and mask 7, so the char is xored with 15 xor 7 = 8.
        chars[index] = (chars[index].code xor (key xor segmentMask(index % 7))).toChar()
        index++
      }
      while (index < chars.size)
      target[count++] = String(chars).intern()
      offset += length
      if (offset >= data.length) {
        return count
      }
      // The length prefix is the raw char code, so a segment can hold up to 65535 chars.
      length = data[offset].code
      offset++
    }
  }

  /**
   * index % 7 only yields 0 to 6, so the else branch serves position 6.
   */
  private fun segmentMask(position: Int): Int = when (position) {
    0 -> 42
    1 -> 7
    2 -> 108
    3 -> 30
    4 -> 10
    5 -> 100
    else -> 32
  }

  /**
   * Maps id to a slot with id xor key xor 0xc21, kept to 16 bits, decodes that slot once and
   * caches the interned result.
   */
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    val index = (id xor key xor 0xc21) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first char is looked up through substitute to get a shift that is
      // subtracted from both byte keys.
      val shift = substitute(chars[0].code and 0xff)
      val mixed = seed xor key
      // evenKey comes from the low byte of seed xor key and oddKey from the byte above it, each
      // minus shift and wrapped into 0..255; e.g. low byte 10 with shift 39 gives 10 - 39 = -29,
      // wrapped to 227.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char is decoded, its key is rotated
      // right by 3 within a byte and xored with the decoded char, so each key depends on every
      // earlier decoded char of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }

  /**
   * Values 0 to 254 have their own entries; anything else gives 51, and from decryptString that
   * can only be 255, since the input is masked to a byte.
   */
  private fun substitute(value: Int): Int = when (value) {
    0 -> 39; 1 -> 49; 2 -> 82; 3 -> 85; 4 -> 95; 5 -> 118; 6 -> 27; 7 -> 177; 8 -> 178; 9 -> 8
    10 -> 233; 11 -> 79; 12 -> 104; 13 -> 78; 14 -> 123; 15 -> 46; 16 -> 201; 17 -> 220; 18 -> 59; 19 -> 99
    20 -> 24; 21 -> 159; 22 -> 138; 23 -> 119; 24 -> 69; 25 -> 137; 26 -> 170; 27 -> 94; 28 -> 19; 29 -> 239
    30 -> 70; 31 -> 41; 32 -> 225; 33 -> 231; 34 -> 160; 35 -> 216; 36 -> 203; 37 -> 189; 38 -> 111; 39 -> 108
    40 -> 222; 41 -> 236; 42 -> 7; 43 -> 175; 44 -> 139; 45 -> 161; 46 -> 71; 47 -> 229; 48 -> 33; 49 -> 52
    50 -> 130; 51 -> 38; 52 -> 134; 53 -> 124; 54 -> 44; 55 -> 143; 56 -> 122; 57 -> 67; 58 -> 158; 59 -> 42
    60 -> 174; 61 -> 244; 62 -> 54; 63 -> 20; 64 -> 199; 65 -> 209; 66 -> 16; 67 -> 186; 68 -> 242; 69 -> 45
    70 -> 86; 71 -> 152; 72 -> 66; 73 -> 254; 74 -> 34; 75 -> 6; 76 -> 176; 77 -> 57; 78 -> 114; 79 -> 88
    80 -> 84; 81 -> 14; 82 -> 62; 83 -> 116; 84 -> 32; 85 -> 64; 86 -> 87; 87 -> 112; 88 -> 121; 89 -> 109
    90 -> 77; 91 -> 83; 92 -> 157; 93 -> 113; 94 -> 125; 95 -> 200; 96 -> 163; 97 -> 10; 98 -> 48; 99 -> 2
    100 -> 246; 101 -> 110; 102 -> 74; 103 -> 100; 104 -> 50; 105 -> 226; 106 -> 13; 107 -> 146; 108 -> 218; 109 -> 168
    110 -> 91; 111 -> 73; 112 -> 4; 113 -> 37; 114 -> 47; 115 -> 166; 116 -> 212; 117 -> 191; 118 -> 193; 119 -> 11
    120 -> 154; 121 -> 171; 122 -> 75; 123 -> 97; 124 -> 240; 125 -> 103; 126 -> 106; 127 -> 155; 128 -> 145; 129 -> 117
    130 -> 25; 131 -> 192; 132 -> 164; 133 -> 68; 134 -> 251; 135 -> 215; 136 -> 204; 137 -> 198; 138 -> 126; 139 -> 132
    140 -> 190; 141 -> 96; 142 -> 58; 143 -> 93; 144 -> 183; 145 -> 252; 146 -> 142; 147 -> 194; 148 -> 156; 149 -> 182
    150 -> 238; 151 -> 102; 152 -> 1; 153 -> 151; 154 -> 90; 155 -> 208; 156 -> 5; 157 -> 9; 158 -> 187; 159 -> 98
    160 -> 63; 161 -> 205; 162 -> 169; 163 -> 105; 164 -> 179; 165 -> 188; 166 -> 15; 167 -> 18; 168 -> 195; 169 -> 56
    170 -> 101; 171 -> 136; 172 -> 230; 173 -> 223; 174 -> 120; 175 -> 3; 176 -> 36; 177 -> 196; 178 -> 162; 179 -> 245
    180 -> 128; 181 -> 31; 182 -> 180; 183 -> 213; 184 -> 144; 185 -> 40; 186 -> 214; 187 -> 148; 188 -> 165; 189 -> 92
    190 -> 202; 191 -> 241; 192 -> 217; 193 -> 224; 194 -> 237; 195 -> 247; 196 -> 140; 197 -> 135; 198 -> 89; 199 -> 12
    200 -> 219; 201 -> 22; 202 -> 107; 203 -> 207; 204 -> 26; 205 -> 185; 206 -> 221; 207 -> 150; 208 -> 232; 209 -> 173
    210 -> 23; 211 -> 243; 212 -> 147; 213 -> 250; 214 -> 127; 215 -> 153; 216 -> 131; 217 -> 60; 218 -> 133; 219 -> 197
    220 -> 210; 221 -> 227; 222 -> 206; 223 -> 55; 224 -> 141; 225 -> 253; 226 -> 21; 227 -> 43; 228 -> 234; 229 -> 53
    230 -> 61; 231 -> 80; 232 -> 255; 233 -> 30; 234 -> 228; 235 -> 29; 236 -> 248; 237 -> 129; 238 -> 65; 239 -> 35
    240 -> 76; 241 -> 167; 242 -> 0; 243 -> 115; 244 -> 235; 245 -> 184; 246 -> 72; 247 -> 81; 248 -> 172; 249 -> 28
    250 -> 17; 251 -> 181; 252 -> 211; 253 -> 249; 254 -> 149
    else -> 51
  }
}

/**
 * Same dispatch as the object above, but the name and starter are fixed per instance and execute
 * takes no arguments. The string table lives in the companion, so all instances share it.
 */
internal class ShowDialogStarterProcessExternalCommandLine2(private val requestedDialog: String?, private val showDialogStarter: ShowDialogStarter) {

  /**
   * A null name matches no branch, since every branch value is a decoded String, so it reaches
   * else.
   */
  suspend fun execute(): CliResult {
    when (requestedDialog) {

      // The constant sums are folded at compile time; asString uses only the low 32 bits of the
      // Long key.
      asString(122157240 + 7932, -122157240 - 16486, 114761648322152) -> {
        showDialogStarter.invokeAction(asString(122157240 + 7941, 122157240 + 29946, 114761648322152))

        return CliResult.OK
      }

      asString(122157240 + 7933, 122157240 + 3750, 114761648322152) -> {
        showDialogStarter.invokeAction(asString(122157240 + 7942, -122157240 - 9062, 114761648322152))

        return CliResult.OK
      }

      asString(122157240 + 7934, -122157240 - 2588, 114761648322152) -> {
        // Suspends while ProjectManager is obtained through getServiceAsync; the cast throws
        // ClassCastException if application is not a ComponentManagerEx.
        val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
        val project = projectManager.defaultProject
        val configurable = PluginManagerConfigurable()
        // The finally block releases the configurable's UI even when editConfigurable throws.
        try {
          ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
        }
        finally {
          configurable.disposeUIResources()
        }

        return CliResult.OK
      }

      asString(122157240 + 7935, 122157240 + 22325, 114761648322152) -> {
        val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
        val project = projectManager.defaultProject
        ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))

        return CliResult.OK
      }

      asString(122157240 + 7931, 122157240 + 28669, 114761648322152) -> {
        showDialogStarter.invokeAction(asString(122157240 + 7940, -122157240 - 24442, 114761648322152))

        return CliResult.OK
      }

      else -> {
        // Here the error text is built inline; a null name is replaced by a decoded fallback
        // before formatting.
        val errorMessage = CodeWithMeUnattendedHostBundle.message(asString(122157240 + 7939, 122157240 + 22305, 114761648322152), requestedDialog
                      ?: asString(122157240 + 7938, -122157240 - 11213, 114761648322152))

        Messages.showErrorDialog(errorMessage, CommonBundle.message(asString(122157240 + 7937, -122157240 - 9507, 114761648322152)))

        // Exit code 1 plus the same message lets the command line caller tell a failed request
        // from OK.
        return CliResult(1, errorMessage)
      }
    }
  }

  /**
   * Holds the string table and cache once for every instance of the class.
   */
  companion object {

    /**
     * Filled by init with entries that have had the first xor layer removed; asString decodes a
     * slot from here on first use.
     */
    private val encodedStrings: Array<String?>

    /**
     * Same size as encodedStrings; null marks a slot that has not been decoded yet.
     */
    private val decodedStrings: Array<String?>

    // Byte substitution used to derive the per-string decoding offset
    private val SUBSTITUTION = intArrayOf(
      67, 66, 229, 121, 239, 130, 45, 33, 155, 112,
      231, 235, 24, 198, 43, 81, 57, 221, 252, 71,
      163, 40, 54, 213, 108, 28, 212, 89, 241, 123,
      217, 56, 190, 86, 76, 247, 115, 113, 110, 84,
      227, 250, 102, 237, 74, 182, 214, 94, 176, 63,
      191, 204, 148, 179, 38, 158, 96, 153, 140, 95,
      151, 88, 138, 7, 97, 248, 165, 117, 22, 17,
      129, 245, 20, 139, 147, 18, 243, 222, 100, 31,
      172, 35, 29, 242, 118, 195, 136, 126, 70, 25,
      184, 83, 104, 180, 53, 119, 145, 249, 203, 101,
      186, 90, 10, 58, 216, 253, 238, 78, 244, 61,
      109, 91, 178, 69, 171, 156, 233, 157, 152, 197,
      132, 46, 124, 23, 16, 99, 26, 205, 193, 219,
      79, 50, 170, 64, 159, 37, 162, 107, 224, 254,
      49, 188, 122, 27, 177, 55, 189, 105, 2, 11,
      4, 164, 201, 141, 82, 120, 225, 161, 135, 103,
      200, 128, 125, 30, 60, 175, 173, 6, 12, 98,
      142, 131, 19, 15, 183, 215, 208, 181, 87, 59,
      73, 127, 187, 199, 93, 14, 116, 209, 234, 42,
      185, 1, 228, 75, 223, 34, 206, 143, 166, 160,
      41, 149, 65, 192, 133, 240, 146, 255, 52, 62,
      77, 44, 246, 167, 36, 211, 168, 137, 220, 196,
      230, 218, 8, 13, 202, 68, 32, 194, 106, 144,
      0, 251, 111, 92, 85, 80, 51, 236, 114, 207,
      5, 72, 134, 150, 226, 48, 3, 154, 47, 9,
      21, 232, 39, 210, 174, 169,
    )

    // Splits the length-prefixed string table into its entries and removes the first xor layer
    init {
      // Seventeen slots, filled from two packed parts in order.
      val strings = arrayOfNulls<String>(17)

      var count = 0

      var data = ""

      var dataLength = data.length

      var chunkLength = 8

      var position = -1

      // Key for the first part; the second part switches to 94.
      var xorKey = 57

      var secondPart = false

      // position is incremented before each read, so the first pass starts at 0. On later passes
      // it steps past the length prefix just read.
      while (true) {
        position++

        val chars = data.substring(position, position + chunkLength).toCharArray()

        var index = 0

        do {
          // Masks repeat every 7 chars; e.g. index 9 gives 9 % 7 = 2 and mask 52, so with xorKey
          // 57 the char is xored with 57 xor 52 = 13.
          val mask = when (index % 7) {
            0 -> 121
            1 -> 6
            2 -> 52
            3 -> 48
            4 -> 58
            5 -> 32
            else -> 49
          }

          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()

          index++
        } while (index < chars.size)

        strings[count++] = String(chars).intern()

        position += chunkLength

        // If data remains, the char at position is the next segment's length.
        if (position < dataLength) {
          chunkLength = data[position].code

          continue
        }

        // When the first part runs out, the loop swaps in the second part with its own first
        // length and key; after the second part it stops.
        if (secondPart)
          break

        data =
          ""

        dataLength = data.length

        chunkLength = 2

        position = -1

        xorKey = 94

        secondPart = true
      }

      encodedStrings = strings

      decodedStrings = arrayOfNulls(17)
    }

    // Decodes a table entry on first use and caches it
    private fun asString(
      index: Int,
      seed: Int,
      key: Long,
    ): String {
      // The slot is index xor the low 32 bits of key xor 0x21df, kept to 16 bits; a slot outside
      // 0..16 throws ArrayIndexOutOfBoundsException.
      val slot = (index xor key.toInt() xor 0x21df) and 0xffff

      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()

        // SUBSTITUTION has 256 entries, so any low byte indexes it directly.
        val offset = SUBSTITUTION[chars[0].code and 0xff]

        val mixed = seed xor key.toInt()

        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }

        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }

        // Same alternating scheme as decryptString in the object: each parity's key is rotated
        // right by 3 bits and xored with the char just decoded.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }

        // Interning lets repeated lookups and equal strings share one instance.
        decodedStrings[slot] = String(chars).intern()
      }

      return decodedStrings[slot]!!
    }
  }
}
