/*
 * Builds and shows a Swing popup for a UI-automation popup model, and ties the popup's closing,
 * resizing and showing to that model's signals. `loadAndShowPopup` calls `loadPopup`, which wraps
 * the model's content view in a `JLayer`, registers key handling on that layer, creates the
 * `AbstractPopup`, and subscribes to `result` and to lifetime termination. Only after that does it
 * subscribe to `resize` and `loaded`. Everything subscribed here lasts until `lifetime` ends. A
 * companion table of encoded strings is filled at class load and decoded lazily to get the keymap
 * action ids used for key suppression.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Pair
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.ide.model.uiautomation.BeAbstractPopup
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ui.util.getShortcutSet
import com.jetbrains.rd.ui.util.stringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.KeyEvent.VK_ESCAPE
import javax.swing.AbstractAction
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.KeyStroke

/**
 * The constructor's lifetime scopes every subscription and the popup's disposal, and the project
 * is used both to build the content view and to centre the popup.
 */
class ReflectedPopupViewControlImpl(val lifetime: Lifetime, private val model: BeAbstractPopup, private val project: Project) : PopupViewControl {
  /**
   * This is assigned only in `loadPopup`, and the Escape action and the result handler both read
   * it. Either one firing before `loadPopup` has run would throw
   * `UninitializedPropertyAccessException`, and each call to `loadPopup` replaces the previous
   * popup.
   */
  private lateinit var myPopup: AbstractPopup
  private val myKeyboardActions = mutableListOf<Pair<ActionListener, KeyStroke>>()

  /**
   * Key handling is registered on the layer before the popup object exists. The popup is only
   * reached later, inside handlers that run after it has been assigned.
   */
  private fun loadPopup(): JBPopup {
      val view = model.content.getView(lifetime, project)
      // Key bindings below are attached to this layer rather than to the inner view, so they cover
      // the whole popup content.
      val content = JLayer<JComponent>(view, MyLayerUISubclass())

      suppressKeyEvents(content)
      addCloseAction(content)

      myPopup = object : AbstractPopup() {
          override fun getComponent(): JComponent = content
      }

      model.result.advise(lifetime) {
          // Only CLOSE closes the popup from the model side, and CANCEL and other results are
          // ignored here. The disposed check skips a popup that has already been torn down.
          if (it == DialogResult.CLOSE && !myPopup.isDisposed) {
              myPopup.cancel(null)
          }
      }
      // Disposal is bound to the lifetime, so the popup cannot outlive the model connection even
      // if it was never shown.
      lifetime.onTermination {
          Disposer.dispose(myPopup)
      }

      return myPopup
  }

    /**
     * Gathers shortcuts from four keymap actions, whose ids come from `decodeString`, plus the
     * common move up, move down, page up and page down shortcuts. It flattens them to string
     * presentations and turns those into a shortcut set bound to `content`. When `getShortcutSet`
     * returns null, nothing is registered.
     */
    private fun suppressKeyEvents(content: JLayer<JComponent>) {
        // Only the low 32 bits of the literal are kept. The same seed goes to every `decodeString`
        // call, and it enters both the slot index and the decoding key.
        val seed = 61845298380163L.toInt()
        // Keymap action ids are kept encoded in the string table.
        arrayOf(
            KeymapUtil.getActiveKeymapShortcuts(decodeString(2064221430 + (-16606 and 0xffff), -2064221430 - (-30777 and 0xffff), seed)),
            KeymapUtil.getActiveKeymapShortcuts(decodeString(2064221430 + (-16603 and 0xffff), 2064221430 + (-23022 and 0xffff), seed)),
            CommonShortcuts.getMoveUp(), CommonShortcuts.getMoveDown(),
            CommonShortcuts.getMovePageUp(), CommonShortcuts.getMovePageDown(),
            KeymapUtil.getActiveKeymapShortcuts(decodeString(2064221430 + (-16604 and 0xffff), 2064221430 + (-8337 and 0xffff), seed)),
            KeymapUtil.getActiveKeymapShortcuts(decodeString(2064221430 + (-16601 and 0xffff), 2064221430 + (-23412 and 0xffff), seed))
        ).flatMap { it.stringPresentation }.getShortcutSet(content, true)?.let {
            // Swallows the shortcuts so they don't reach the editor behind the popup.
            object : DumbAwareAction() {
                /**
                 * The empty body consumes the keystroke without doing anything.
                 */
                override fun actionPerformed(e: AnActionEvent) {
                }
            }.registerCustomShortcutSet(it, content)
        }
    }

    /**
     * Escape both reports CANCEL to the model and closes the popup directly, because the result
     * handler in `loadPopup` reacts only to CLOSE.
     */
    private fun addCloseAction(content: JComponent) {
        val shortcut = KeyStroke.getKeyStroke(VK_ESCAPE, 0)
        registerPopupKeyboardAction(content, shortcut, object : AbstractAction() {
            override fun actionPerformed(e: ActionEvent) {
                // The result is set before cancelling, so model listeners see CANCEL while the
                // popup still exists.
                model.result.set(DialogResult.CANCEL)
                myPopup.cancel(null)
            }
        })
    }

    private fun registerPopupKeyboardAction(content: JComponent, shortcut: KeyStroke, action: AbstractAction) {
        // Condition 1 is `JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT`, so Escape fires while
        // focus is anywhere inside `content`.
        content.registerKeyboardAction(action, shortcut, 1)
    }

    /**
     * The popup is not shown immediately. It is packed on every `resize` signal and shown centred
     * in the current window when `loaded` fires, and each `loaded` signal shows it again.
     */
    override fun loadAndShowPopup() {
        val popup = loadPopup()
        // The resize and loaded subscriptions are made only for a popup that is still alive.
        if (!popup.isDisposed) {
            model.resize.advise(lifetime) {
                popup.pack(true, true)
            }

            model.loaded.advise(lifetime) {
                popup.showCenteredInCurrentWindow(project)
            }
        }
    }

    /**
     * Both arrays have 11 slots indexed the same way. `encodedStrings` is filled once in `init`,
     * and `decodedStrings` caches each result of `decodeString`.
     */
    companion object {
        private val encodedStrings: Array<String?> = arrayOfNulls(11)
        private val decodedStrings: Array<String?> = arrayOfNulls(11)

        /**
         * Walks each block as a series of chunks. The first chunk is 7 characters, and each later
         * chunk's length is read from the character that follows the previous chunk. For example,
         * after a chunk covering 0 to 7, position becomes 7, the length is read from block[7], and
         * the next chunk starts at 8.
         */
        init {
            var count = 0
            // Two blocks of length-prefixed chunks; the first chunk of each block is 7 chars long.
            for ((block, blockKey) in listOf("" to 20, "" to 31)) {
                var chunkLength = 7
                var position = -1
                while (true) {
                    position++
                    val chars = block.substring(position, position + chunkLength).toCharArray()
                    var index = 0
                    do {
                        // The mask cycles with period 7. For example, index 8 gives 8 % 7 = 1, so
                        // mask 2, and that character is XORed with blockKey xor 2.
                        val mask = when (index % 7) {
                            0 -> 93
                            1 -> 2
                            2 -> 3
                            3 -> 109
                            4 -> 123
                            5 -> 32
                            else -> 30
                        }
                        chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
                        index++
                    } while (index < chars.size)
                    // `count` carries across both blocks, so the second block's chunks fill the
                    // slots after the first's. More than 11 chunks in total would overflow the
                    // array.
                    encodedStrings[count++] = String(chars).intern()
                    position += chunkLength
                    if (position >= block.length) break
                    chunkLength = block[position].code
                }
            }
        }

        // Decodes an entry of the string table on first use and caches it.
        private fun decodeString(selector: Int, keySeed: Int, seed: Int): String {
            // The slot is the low 16 bits of selector xor seed xor 0x399a. It must land in 0 to
            // 10, otherwise the array access throws.
            val slot = (selector xor seed xor 0x399a) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded character picks the offset that is subtracted from
            // both starting keys.
            val offset = keyOffset(chars[0].code and 0xff)
            val mixed = keySeed xor seed
            // Each key is a byte of `mixed` minus the offset, wrapped into 0 to 255. For example,
            // a low byte of 10 with offset 232 gives -222, and adding 256 makes 34.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits and XORed with the character just decoded, so each key
            // depends on every earlier decoded character of the same parity. For example, key 0x01
            // rotates to 0x20.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interning and caching mean later calls for the same slot return the same instance
            // without decoding again.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }

        /**
         * The argument is already masked to 0 to 255 at the call site, so the `else` branch only
         * covers 255.
         */
        private fun keyOffset(value: Int): Int = when (value) {
            0 -> 232; 1 -> 177; 2 -> 159; 3 -> 46; 4 -> 82; 5 -> 201; 6 -> 178; 7 -> 234
            8 -> 240; 9 -> 230; 10 -> 228; 11 -> 229; 12 -> 39; 13 -> 66; 14 -> 12; 15 -> 151
            16 -> 63; 17 -> 156; 18 -> 140; 19 -> 48; 20 -> 55; 21 -> 17; 22 -> 183; 23 -> 247
            24 -> 173; 25 -> 5; 26 -> 180; 27 -> 85; 28 -> 107; 29 -> 83; 30 -> 51; 31 -> 162
            32 -> 88; 33 -> 26; 34 -> 235; 35 -> 30; 36 -> 189; 37 -> 212; 38 -> 131; 39 -> 130
            40 -> 120; 41 -> 37; 42 -> 60; 43 -> 149; 44 -> 155; 45 -> 95; 46 -> 214; 47 -> 106
            48 -> 20; 49 -> 79; 50 -> 124; 51 -> 123; 52 -> 23; 53 -> 145; 54 -> 142; 55 -> 16
            56 -> 69; 57 -> 193; 58 -> 1; 59 -> 207; 60 -> 160; 61 -> 24; 62 -> 72; 63 -> 64
            64 -> 158; 65 -> 56; 66 -> 91; 67 -> 166; 68 -> 29; 69 -> 184; 70 -> 6; 71 -> 225
            72 -> 84; 73 -> 132; 74 -> 11; 75 -> 194; 76 -> 87; 77 -> 13; 78 -> 111; 79 -> 34
            80 -> 210; 81 -> 102; 82 -> 21; 83 -> 246; 84 -> 239; 85 -> 174; 86 -> 182; 87 -> 127
            88 -> 125; 89 -> 2; 90 -> 115; 91 -> 168; 92 -> 186; 93 -> 62; 94 -> 252; 95 -> 36
            96 -> 134; 97 -> 126; 98 -> 96; 99 -> 93; 100 -> 9; 101 -> 199; 102 -> 167; 103 -> 47
            104 -> 109; 105 -> 99; 106 -> 122; 107 -> 0; 108 -> 98; 109 -> 245; 110 -> 19; 111 -> 52
            112 -> 116; 113 -> 241; 114 -> 157; 115 -> 139; 116 -> 32; 117 -> 90; 118 -> 118; 119 -> 80
            120 -> 202; 121 -> 75; 122 -> 204; 123 -> 188; 124 -> 31; 125 -> 161; 126 -> 242; 127 -> 144
            128 -> 250; 129 -> 198; 130 -> 215; 131 -> 8; 132 -> 169; 133 -> 150; 134 -> 147; 135 -> 97
            136 -> 38; 137 -> 224; 138 -> 128; 139 -> 138; 140 -> 119; 141 -> 54; 142 -> 71; 143 -> 220
            144 -> 27; 145 -> 248; 146 -> 213; 147 -> 165; 148 -> 121; 149 -> 18; 150 -> 185; 151 -> 92
            152 -> 208; 153 -> 104; 154 -> 192; 155 -> 65; 156 -> 4; 157 -> 143; 158 -> 67; 159 -> 49
            160 -> 7; 161 -> 45; 162 -> 33; 163 -> 170; 164 -> 181; 165 -> 105; 166 -> 137; 167 -> 153
            168 -> 175; 169 -> 216; 170 -> 244; 171 -> 129; 172 -> 148; 173 -> 73; 174 -> 172; 175 -> 218
            176 -> 254; 177 -> 113; 178 -> 74; 179 -> 42; 180 -> 103; 181 -> 78; 182 -> 203; 183 -> 236
            184 -> 89; 185 -> 231; 186 -> 110; 187 -> 58; 188 -> 76; 189 -> 61; 190 -> 197; 191 -> 101
            192 -> 28; 193 -> 251; 194 -> 40; 195 -> 187; 196 -> 238; 197 -> 195; 198 -> 211; 199 -> 237
            200 -> 112; 201 -> 223; 202 -> 163; 203 -> 179; 204 -> 94; 205 -> 200; 206 -> 206; 207 -> 44
            208 -> 100; 209 -> 164; 210 -> 152; 211 -> 25; 212 -> 77; 213 -> 133; 214 -> 249; 215 -> 141
            216 -> 35; 217 -> 190; 218 -> 191; 219 -> 154; 220 -> 176; 221 -> 253; 222 -> 86; 223 -> 227
            224 -> 135; 225 -> 68; 226 -> 171; 227 -> 50; 228 -> 57; 229 -> 217; 230 -> 221; 231 -> 59
            232 -> 41; 233 -> 243; 234 -> 222; 235 -> 53; 236 -> 81; 237 -> 233; 238 -> 219; 239 -> 114
            240 -> 209; 241 -> 70; 242 -> 196; 243 -> 255; 244 -> 14; 245 -> 108; 246 -> 43; 247 -> 3
            248 -> 146; 249 -> 117; 250 -> 15; 251 -> 10; 252 -> 205; 253 -> 22; 254 -> 226
            else -> 136
        }
    }
}
