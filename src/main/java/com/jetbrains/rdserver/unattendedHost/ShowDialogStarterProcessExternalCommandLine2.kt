package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ShowDialogStarterProcessExternalCommandLine2(private val requestedDialog: String?, private val showDialogStarter: ShowDialogStarter) {

  suspend fun execute(): CliResult {
    when (requestedDialog) {

      asString(122157240 + 7932, -122157240 - 16486, 114761648322152) -> {
        showDialogStarter.invokeAction(asString(122157240 + 7941, 122157240 + 29946, 114761648322152))

        return CliResult.OK
      }

      asString(122157240 + 7933, 122157240 + 3750, 114761648322152) -> {
        showDialogStarter.invokeAction(asString(122157240 + 7942, -122157240 - 9062, 114761648322152))

        return CliResult.OK
      }

      asString(122157240 + 7934, -122157240 - 2588, 114761648322152) -> {
        val projectManager = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java)
        val project = projectManager.defaultProject
        val configurable = PluginManagerConfigurable()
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
        val errorMessage = CodeWithMeUnattendedHostBundle.message(asString(122157240 + 7939, 122157240 + 22305, 114761648322152), requestedDialog
                      ?: asString(122157240 + 7938, -122157240 - 11213, 114761648322152))

        Messages.showErrorDialog(errorMessage, CommonBundle.message(asString(122157240 + 7937, -122157240 - 9507, 114761648322152)))

        return CliResult(1, errorMessage)
      }
    }
  }

  companion object {

    private val encodedStrings: Array<String?>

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
      val strings = arrayOfNulls<String>(17)

      var count = 0

      var data = ""

      var dataLength = data.length

      var chunkLength = 8

      var position = -1

      var xorKey = 57

      var secondPart = false

      while (true) {
        position++

        val chars = data.substring(position, position + chunkLength).toCharArray()

        var index = 0

        do {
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

        if (position < dataLength) {
          chunkLength = data[position].code

          continue
        }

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
      val slot = (index xor key.toInt() xor 0x21df) and 0xffff

      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()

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

        decodedStrings[slot] = String(chars).intern()
      }

      return decodedStrings[slot]!!
    }
  }
}
