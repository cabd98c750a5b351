/*
 * Shows a dialog for an SSH authentication request made by a local process, letting the user
 * choose between forwarding the local agent and naming a key file, and pick an access type. The
 * constructor builds the form with the Kotlin UI DSL and binds its radio group, key path field and
 * access-type combo box to the given AuthDialogState. It wraps the form together with a hidden,
 * scrollable text area that shows the requester's process tree or full command line. Bound values
 * reach the state only when applyChangesToState is called. A shared observable flag shows and
 * hides that text area and switches the link caption, and each visible text comes from decoding a
 * companion table entry and passing it to the bundle lookup.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * Extends DialogBuilder, so the caller shows it; requesterProcess is read only while the panel is
 * built and is not kept as a field.
 */
class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {
  /**
   * Starts false, so the command-line pane begins hidden; the link flips it, and two afterChange
   * listeners react, one rewriting the link text and the other showing or hiding the scroll pane
   * and resizing the window.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept only so applyChangesToState can push the bound component values into authDialogState.
   */
  private val dialogPanel: DialogPanel

  init {
    // Returns the outer BorderLayout panel to display and the inner DialogPanel that holds the
    // bindings and validation.
    val pair = createAuthRequestPanel(authDialogState, requesterProcess)
    val (panel, dialogPanel) = pair
    this.dialogPanel = dialogPanel
    setCenterPanel(panel)
    // Both button captions and the title are decoded table entries resolved through the bundle.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1148959620 + 18842, 1148959620 + 30772, 117126904149367L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1148959620 + 18837, -1148959620 - 18157, 117126904149367L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(1148959620 + 18836, -1148959620 - 33335, 117126904149367L.toInt())))
  }

  fun applyChangesToState() {
    // Copies keyPath, forwardingType and accessType from the components into authDialogState;
    // until this call the state keeps its prior values.
    dialogPanel.apply()
  }

  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val panel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-642374070 - 10287, -642374070 - 37868, 79878444158590L.toInt())))
      }
      panel {
        // A zero vertical gap packs the two requester info rows tightly together.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1720031610 + 18669, -1720031610 - 17794, 63533731156510L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }

          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1584374160 + 55703, -1584374160 - 30332, 32180605520729L.toInt()))).gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The group binding at its end maps the selected radio button to the ForwardingType value
      // passed with that button.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-521134320 - 27378, 521134320 + 8207, 56689794499682L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(1903136400 + 36127, 1903136400 + 52551, 41002149604316L.toInt()))
          }
        }
        row {
          val keyRadioButtonRow = radioButton(PlatformFrontendSplitBundle.message(decryptString(267907080 + 5781, 267907080 + 10317, 26302111807213L.toInt())),
                                              ForwardingType.SpecifiedKey).gap(RightGap.SMALL)
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(267907080 + 5780, 267907080 + 7419, 26302111807213L.toInt())))
            .align(AlignX.FILL)
            .apply {
              // Typing a path selects the specified-key radio button, so the user does not have to
              // pick it separately.
              onChanged {
                keyRadioButtonRow.selected(true)
              }
            }
            .validationOnApply { keyPathField ->
              if (authDialogState.connectionParams.forwardingType != ForwardingType.SpecifiedKey) return@validationOnApply null

              val keyPath = keyPathField.text
              validateKeyPathInput(keyPath, authDialogState.connectionParams.autodetectedKeyPath)
            }.bindText(authDialogState.connectionParams::keyPath)
            .let { keyTextField ->
              coroutineScope.launch(Dispatchers.IO) {
                val keyPath = authDialogState.connectionParams.deferredKeyPathMatcher.getOrNull()?.getBestSshKeyMatch() ?: return@launch

                keyTextField.component.text = keyPath
              }
            }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)
      // accessType is bound as a nullable property because a combo box item can be null.
      row(PlatformFrontendSplitBundle.message(decryptString(2093974320 + 39799, 2093974320 + 38976, 13634427154112L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // The click only toggles the flag; the caption is refreshed by the afterChange listener
        // below, which calls getLinkText once the flag has changed.
        link(getLinkText(this@SshAuthRequestDialog)) { event ->
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { visible ->
            text = getLinkText(this@SshAuthRequestDialog)
          }
        }
      }
    }

    val result = JPanel(BorderLayout())
    // The DSL form here and the scroll pane below go under two different BorderLayout constraints
    // taken from the decoded table.
    result.add(panel, decryptString(-2021885820 - 65228, -2022016890 + 55612, 1556800113108L.toInt()))

    // Without a process tree, the single command line is wrapped at word boundaries and never
    // scrolls horizontally; a process tree keeps its own line layout and gets a horizontal
    // scrollbar as needed.
    val isDynamicFont = requesterProcess.processTree == null

    val commandTextArea = JTextArea(requesterProcess.processTree ?: requesterProcess.fullCommandLine).apply {
      lineWrap = isDynamicFont
      wrapStyleWord = isDynamicFont
      // Five rows set the preferred height of the text area.
      rows = 5
      isEditable = false
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(commandTextArea, true).apply {
      // Follows the flag's initial value, so the pane starts hidden.
      isVisible = commandLineVisible.get()

      commandLineVisible.afterChange { visible ->
        val dialogWindow = SwingUtilities.windowForComponent(this) ?: return@afterChange
        if (dialogWindow.isShowing) {
          isVisible = visible
          revalidate()
          dialogWindow.revalidate()
          // Keeps the current width but resets the height to the preferred height, so the window
          // grows when the pane appears and shrinks when it hides.
          dialogWindow.setSize(dialogWindow.width, dialogWindow.preferredSize.height)
        }
      }

      horizontalScrollBarPolicy = if (isDynamicFont) {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      } else {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      }
      verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }

    result.add(scrollPane, decryptString(-2021885820 - 65230, -2022016890 + 42891, 1556800113108L.toInt()))
    // A height of -1 leaves the 450-pixel width as the only meaningful minimum.
    result.minimumSize = Dimension(450, -1)
    return result to panel
  }

  private fun validateKeyPathInput(keyPath: String, autoDetectedKeyPath: String?): ValidationInfo? {
    // If the auto-detected file does not exist, control falls through to the ordinary existence
    // check below.
    if (keyPath.isEmpty() && autoDetectedKeyPath != null) {
      // An empty field is accepted when the auto-detected key exists
      if (Path.of(autoDetectedKeyPath).exists()) return null
    }
    // Any path that names an existing file or directory passes; nothing here checks that it holds
    // a key.
    if (Path.of(keyPath).exists()) return null

    // A non-null result is reported as the validation error, with the decoded message as its text.
    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-1762236150 - 27073, 1762236150 + 33735, 1079799058216L.toInt())))
  }

  private fun getLinkText(dialog: SshAuthRequestDialog): String {
    // Reads the flag at call time, giving one caption while the pane is visible and the other
    // while it is hidden.
    return if (dialog.commandLineVisible.get()) {
      PlatformFrontendSplitBundle.message(decryptString(-1650695580 - 23402, 1650695580 + 19800, 6800583947952L.toInt()))
    } else {
      PlatformFrontendSplitBundle.message(decryptString(-1650695580 - 23401, 1650695580 - 1134, 6800583947952L.toInt()))
    }
  }

  companion object {
    /**
     * Filled once in the companion init with the 35 masked entries.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a slot stays null until its entry is first decoded.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Both calls fill one 35-slot table; the second starts at the count the first returns, so
      // its entries follow directly after.
      val unpacked = arrayOfNulls<String>(35)
      val count = unpackStrings("", 14, 106, unpacked, 0)
      unpackStrings("", 57, 73, unpacked, count)
      encryptedStrings = unpacked
      decryptedStrings = arrayOfNulls(35)
    }

    // Splits length-prefixed segments of the packed data into the table, unmasking each one
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      // Each segment after the first is a length char followed by that many chars, while the first
      // segment's length comes from firstLength. position starts at -1, so the increment makes the
      // first read start at 0, and later increments step past the length char.
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with key XOR a mask chosen by its index mod 7; for example, key 106
          // at index 0 uses mask 60, and 106 xor 60 = 86 is XORed into the char.
          val mask = when (index % 7) {
            0 -> 60
            1 -> 125
            2 -> 25
            3 -> 57
            4 -> 42
            5 -> 90
            else -> 23
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interning makes equal decoded entries share one String instance.
        target[count++] = String(chars).intern()
        // position now points at the next length char; reaching the end of the data returns the
        // next free slot, which the second call uses as its start.
        position += length
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(indexPart: Int, seedPart: Int, key: Int): String {
      // Only the low 16 bits of the combined XOR select the table slot.
      val index = (indexPart xor key xor 0xfffff06a.toInt()) and 0xffff
      // Each slot is decoded once; later calls return the cached string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first masked char picks a shift from a fixed 256-way table; a code
        // of 255 falls to the else branch, 142.
        val shift = when (chars[0].code and 0xff) {
          0 -> 56
          1 -> 79
          2 -> 193
          3 -> 44
          4 -> 6
          5 -> 178
          6 -> 31
          7 -> 232
          8 -> 242
          9 -> 104
          10 -> 100
          11 -> 154
          12 -> 70
          13 -> 150
          14 -> 123
          15 -> 28
          16 -> 19
          17 -> 53
          18 -> 161
          19 -> 160
          20 -> 37
          21 -> 94
          22 -> 222
          23 -> 248
          24 -> 127
          25 -> 255
          26 -> 101
          27 -> 66
          28 -> 182
          29 -> 129
          30 -> 156
          31 -> 147
          32 -> 228
          33 -> 83
          34 -> 207
          35 -> 203
          36 -> 49
          37 -> 151
          38 -> 108
          39 -> 61
          40 -> 92
          41 -> 237
          42 -> 22
          43 -> 99
          44 -> 217
          45 -> 119
          46 -> 75
          47 -> 9
          48 -> 60
          49 -> 227
          50 -> 76
          51 -> 196
          52 -> 117
          53 -> 132
          54 -> 5
          55 -> 141
          56 -> 188
          57 -> 88
          58 -> 86
          59 -> 14
          60 -> 87
          61 -> 136
          62 -> 71
          63 -> 145
          64 -> 253
          65 -> 78
          66 -> 238
          67 -> 0
          68 -> 162
          69 -> 32
          70 -> 45
          71 -> 52
          72 -> 72
          73 -> 77
          74 -> 224
          75 -> 46
          76 -> 169
          77 -> 202
          78 -> 246
          79 -> 218
          80 -> 233
          81 -> 106
          82 -> 43
          83 -> 146
          84 -> 243
          85 -> 200
          86 -> 195
          87 -> 231
          88 -> 245
          89 -> 67
          90 -> 249
          91 -> 131
          92 -> 214
          93 -> 81
          94 -> 93
          95 -> 114
          96 -> 97
          97 -> 2
          98 -> 184
          99 -> 241
          100 -> 197
          101 -> 80
          102 -> 13
          103 -> 30
          104 -> 212
          105 -> 27
          106 -> 139
          107 -> 102
          108 -> 170
          109 -> 63
          110 -> 155
          111 -> 51
          112 -> 39
          113 -> 172
          114 -> 191
          115 -> 134
          116 -> 177
          117 -> 62
          118 -> 247
          119 -> 3
          120 -> 124
          121 -> 149
          122 -> 229
          123 -> 213
          124 -> 185
          125 -> 38
          126 -> 34
          127 -> 210
          128 -> 190
          129 -> 201
          130 -> 64
          131 -> 122
          132 -> 116
          133 -> 21
          134 -> 112
          135 -> 47
          136 -> 240
          137 -> 163
          138 -> 130
          139 -> 138
          140 -> 26
          141 -> 168
          142 -> 25
          143 -> 198
          144 -> 158
          145 -> 98
          146 -> 126
          147 -> 59
          148 -> 121
          149 -> 96
          150 -> 234
          151 -> 110
          152 -> 239
          153 -> 65
          154 -> 219
          155 -> 15
          156 -> 143
          157 -> 250
          158 -> 192
          159 -> 171
          160 -> 252
          161 -> 95
          162 -> 166
          163 -> 221
          164 -> 111
          165 -> 20
          166 -> 58
          167 -> 223
          168 -> 244
          169 -> 11
          170 -> 211
          171 -> 16
          172 -> 181
          173 -> 175
          174 -> 220
          175 -> 24
          176 -> 57
          177 -> 167
          178 -> 82
          179 -> 215
          180 -> 204
          181 -> 74
          182 -> 179
          183 -> 186
          184 -> 7
          185 -> 208
          186 -> 236
          187 -> 226
          188 -> 133
          189 -> 35
          190 -> 90
          191 -> 23
          192 -> 120
          193 -> 187
          194 -> 1
          195 -> 128
          196 -> 225
          197 -> 36
          198 -> 206
          199 -> 159
          200 -> 254
          201 -> 173
          202 -> 135
          203 -> 109
          204 -> 33
          205 -> 18
          206 -> 12
          207 -> 50
          208 -> 153
          209 -> 115
          210 -> 105
          211 -> 148
          212 -> 164
          213 -> 176
          214 -> 235
          215 -> 4
          216 -> 194
          217 -> 189
          218 -> 180
          219 -> 144
          220 -> 91
          221 -> 55
          222 -> 40
          223 -> 107
          224 -> 48
          225 -> 73
          226 -> 216
          227 -> 125
          228 -> 84
          229 -> 69
          230 -> 140
          231 -> 174
          232 -> 54
          233 -> 68
          234 -> 85
          235 -> 137
          236 -> 42
          237 -> 89
          238 -> 199
          239 -> 183
          240 -> 209
          241 -> 17
          242 -> 29
          243 -> 113
          244 -> 41
          245 -> 165
          246 -> 103
          247 -> 152
          248 -> 10
          249 -> 251
          250 -> 230
          251 -> 205
          252 -> 157
          253 -> 118
          254 -> 8
          else -> 142
        }
        // The seed's low byte starts the even-position key and its second byte the odd-position
        // key, each lowered by the shift.
        val seed = seedPart xor key
        var evenKey = (seed and 0xff) - shift
        // Wraps a negative result into 0..255; for example, a low byte of 10 with shift 56 gives
        // 10 - 56 = -46, plus 256 = 210.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char, the key is rotated right by three bits within one byte and XORed
            // with the decoded char, so each later char depends on those before it; for example,
            // key 210 rotates to 90 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stores the decoded string so the check above skips decoding on later calls.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
