package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal object ShowDialogStarterProcessExternalCommandLine {
  private const val STRING_KEY = -1708068218

  // Strings are stored encrypted and decoded on first use.
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(15).also { strings ->
    val count = unpackSegments("", 8, 15, strings, 0)
    unpackSegments("", 2, 76, strings, count)
  }
  private val decryptedStrings = arrayOfNulls<String>(15)

  suspend fun processExternalCommandLine(
    starter: ShowDialogStarter,
    requestedDialog: String?
  ): CliResult {
    if (requestedDialog == null) {
      return showErrorDialog(requestedDialog)
    }

    when (requestedDialog) {
      decryptString(-1708065115, -1708085890, STRING_KEY) -> {
        starter.invokeAction(decryptString(-1708065120, -1708090392, STRING_KEY))
        return CliResult.OK
      }

      decryptString(-1708065116, 1708066434, STRING_KEY) -> {
        starter.invokeAction(decryptString(-1708065105, 1708073392, STRING_KEY))
        return CliResult.OK
      }

      decryptString(-1708065114, -1708078282, STRING_KEY) -> {
        val projectManager = application.serviceAsync<ProjectManager>()
        val defaultProject = projectManager.defaultProject
        val configurable = PluginManagerConfigurable()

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
        ShowSettingsUtil.getInstance().showSettingsDialog(defaultProject, *ShowSettingsUtilImpl.getConfigurableGroups(defaultProject, true))
        return CliResult.OK
      }

      else -> {
        return showErrorDialog(requestedDialog)
      }
    }
  }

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
    while (true) {
      val chars = data.substring(offset, offset + length).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor segmentMask(index % 7))).toChar()
        index++
      }
      while (index < chars.size)
      target[count++] = String(chars).intern()
      offset += length
      if (offset >= data.length) {
        return count
      }
      length = data[offset].code
      offset++
    }
  }

  private fun segmentMask(position: Int): Int = when (position) {
    0 -> 42
    1 -> 7
    2 -> 108
    3 -> 30
    4 -> 10
    5 -> 100
    else -> 32
  }

  private fun decryptString(id: Int, seed: Int, key: Int): String {
    val index = (id xor key xor 0xc21) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = substitute(chars[0].code and 0xff)
      val mixed = seed xor key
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
