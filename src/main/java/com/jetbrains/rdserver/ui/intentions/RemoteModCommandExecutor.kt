/*
 * Decides which ModCommands a guest client of a shared session may run, both interactively and in
 * batch, and swaps any refused command for an error command before handing off to the base
 * executor. Each entry point checks AltEnterMenu readiness, whether the caller resolves to a guest
 * session, and whether the whole command tree passes the allow-list. The interactive and batch
 * allow-lists are parallel and differ only for dialog-showing commands. The bundle key and the
 * registry key are decoded at runtime by the companion, which builds its table once at class init
 * and caches each decoded entry.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * Only the command passed along changes; both overrides always finish by calling
 * ModCommandExecutorImpl.
 */
internal class RemoteModCommandExecutor : ModCommandExecutorImpl() {
    override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
        // The original command runs if the menu is not ready, the editor's client is not a guest,
        // or the command passes. Otherwise commandIsNotAvailable goes down the same base path, so
        // the refusal shows the normal way.
        if (AltEnterMenu.isNotReady() || !isGuest(editor) || isAvailableForInteractive(command)) {
            super.executeInteractively(context, command, editor)
        }
        else {
            super.executeInteractively(context, commandIsNotAvailable, editor)
        }
    }

    /**
     * Composite commands pass only when every child passes, checked recursively, so an empty
     * composite passes. ModUpdateSystemOptions is always refused, and conflict or option dialogs
     * depend on the registry flag.
     */
    private fun isAvailableForInteractive(command: ModCommand): Boolean {
        val ready = AltEnterMenu.getReady()
        // When readiness is false here, composites pass without their children being checked, and
        // every other command is refused.
        if (!ready) return command is ModCompositeCommand
        // This when has no else branch, so any new ModCommand subtype will not compile until it is
        // placed in one of these groups.
        return when (command) {
            is ModUpdateSystemOptions -> false
            is ModShowConflicts, is ModEditOptions -> canShowDialog
            is ModChooseAction,
            is ModCopyToClipboard,
            is ModOpenUrl,
            is ModCreateFile,
            is ModDeleteFile,
            is ModMoveFile,
            is ModDisplayMessage,
            is ModHighlight,
            is ModNavigate,
            is ModNothing,
            is ModStartRename,
            is ModStartTemplate,
            is ModUpdateFileText,
            is ModUpdateReferences,
            -> true
            is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
        }
    }

    override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
        // These are the same gates as the interactive path, but batch has no editor, so guest
        // status comes from ClientId.current alone.
        return if (!AltEnterMenu.getReady() || !isGuest() || isAvailableForBatch(command)) {
            super.executeInBatch(context, command)
        }
        else {
            super.executeInBatch(context, commandIsNotAvailable)
        }
    }

    /**
     * This differs from isAvailableForInteractive only in accepting ModShowConflicts and
     * ModEditOptions unconditionally. Keep both lists in step when adding command types.
     */
    private fun isAvailableForBatch(command: ModCommand): Boolean {
        val ready = AltEnterMenu.getReady()
        if (!ready) return command is ModCompositeCommand
        return when (command) {
            is ModUpdateSystemOptions -> false
            is ModShowConflicts,
            is ModChooseAction,
            is ModCopyToClipboard,
            is ModOpenUrl,
            is ModCreateFile,
            is ModDeleteFile,
            is ModMoveFile,
            is ModDisplayMessage,
            is ModHighlight,
            is ModNavigate,
            is ModNothing,
            is ModStartRename,
            is ModStartTemplate,
            is ModUpdateFileText,
            is ModEditOptions,
            is ModUpdateReferences,
            -> true
            is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
        }
    }

    /**
     * A client counts as a guest only when the menu is ready and its app session exists and
     * reports isGuest. A missing session counts as not a guest, so the command is not filtered.
     */
    private fun isGuest(editor: Editor? = null): Boolean {
        val notReady = AltEnterMenu.isNotReady()
        // The editor's own client wins. With no editor, or before readiness, the lookup falls back
        // to ClientId.current.
        val clientId = if (notReady) null else editor?.let { ClientEditorManager.getClientId(it) }
        val session = ClientSessionsManager.getAppSession(clientId ?: ClientId.current)
        return !notReady && session != null && session.isGuest
    }

    /**
     * This is built once per executor instance, and its message is the bundle entry whose key is
     * decoded here.
     */
    private val commandIsNotAvailable = ModCommand.error(
        SplitBackendBundle.message(decryptString(493134455, 493126906, 105715831866322L.toInt())))

    /**
     * The custom getter reads the registry flag on every check, so a changed value applies to the
     * next command.
     */
    private val canShowDialog get() = Registry.`is`(decryptString(-2118112100, -2118105908, 84827722190139L.toInt()))

    companion object {
        // Encoded string table and the lazily filled cache of decoded entries
        private val strings: Array<String?>
        // Both arrays have 11 slots. The init block fills strings, and decryptString fills cache
        // one index at a time.
        private val cache: Array<String?>

        // The table is built in two passes, each with its own starting chunk length and mask. Each
        // decoded chunk becomes the next entry in order.
        init {
            val table = arrayOfNulls<String>(11)
            var count = 0
            var data = ""
            var length = data.length
            var chunk = 26
            var pos = -1
            var mask = 96
            var secondPass = false
            // Each chunk is preceded by a char holding its length; the first chunk's length is given
            while (true) {
                // This steps over the length char before the chunk; on a pass's first chunk, pos
                // moves from -1 to 0.
                pos++
                val chars = data.substring(pos, pos + chunk).toCharArray()
                var j = 0
                do {
                    // Within a chunk the key cycles through seven values by position and is
                    // combined with the pass mask.
                    val key = when (j % 7) {
                        0 -> 15
                        1 -> 47
                        2 -> 74
                        3 -> 98
                        4 -> 47
                        5 -> 19
                        else -> 40
                    }
                    chars[j] = (chars[j].code xor (mask xor key)).toChar()
                    j++
                } while (j < chars.size)
                // Across both passes count must stay within 11, or this store fails.
                table[count++] = String(chars).intern()
                pos += chunk
                if (pos < length) {
                    chunk = data[pos].code
                    continue
                }
                // The first time the data runs out, the loop switches to the second data, chunk
                // length and mask. The second time, it exits.
                if (secondPass) break
                secondPass = true
                data = ""
                length = data.length
                chunk = 19
                pos = -1
                mask = 12
            }
            strings = table
            cache = arrayOfNulls(11)
        }

        // This selects a table entry from id and seed and decodes it with keys derived from mask
        // and seed. Later calls that hit the same index return the cached string.
        private fun decryptString(id: Int, mask: Int, seed: Int): String {
            // Only the low 16 bits select the entry, and they must land in 0..10 or the array
            // access throws.
            val index = ((id xor seed) xor 0xffffa1a5.toInt()) and 0xffff
            cache[index]?.let { return it }
            val chars = strings[index]!!.toCharArray()
            // The shift comes from the still-encoded first char's low byte, passed through
            // substitution.
            val shift = substitution(chars[0].code and 0xff)
            val combined = mask xor seed
            // The even-position key starts from the low byte of mask xor seed, and the
            // odd-position key from the next byte. Each has shift subtracted and is wrapped into
            // 0..255; for example, a byte of 16 with shift 40 gives -24, then 232.
            var even = (combined and 0xff) - shift
            if (even < 0) even += 256
            var odd = ((combined and 0xffff) ushr 8) - shift
            if (odd < 0) odd += 256
            // Even and odd positions use separate rolling keys fed by the decoded chars
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    // The 8-bit key is rotated right by 3, then mixed with the decoded char. For
                    // example, key 9 gives 1 or 288, which is 289, and after masking the new key
                    // is 33 xor the char's low byte.
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                }
                else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interning lets every caller of one index share a single String instance.
            val result = String(chars).intern()
            cache[index] = result
            return result
        }

        // This is a fixed lookup from one byte value to another. The caller masks input to 0..255,
        // and 255 falls to the else branch.
        private fun substitution(value: Int): Int = when (value) {
            0 -> 242; 1 -> 201; 2 -> 124; 3 -> 238; 4 -> 133; 5 -> 82; 6 -> 175; 7 -> 141
            8 -> 160; 9 -> 158; 10 -> 47; 11 -> 128; 12 -> 198; 13 -> 206; 14 -> 37; 15 -> 113
            16 -> 61; 17 -> 228; 18 -> 209; 19 -> 12; 20 -> 197; 21 -> 249; 22 -> 208; 23 -> 126
            24 -> 98; 25 -> 159; 26 -> 165; 27 -> 15; 28 -> 93; 29 -> 59; 30 -> 173; 31 -> 227
            32 -> 20; 33 -> 210; 34 -> 174; 35 -> 96; 36 -> 196; 37 -> 39; 38 -> 102; 39 -> 5
            40 -> 120; 41 -> 253; 42 -> 106; 43 -> 219; 44 -> 189; 45 -> 58; 46 -> 4; 47 -> 89
            48 -> 215; 49 -> 181; 50 -> 68; 51 -> 213; 52 -> 184; 53 -> 7; 54 -> 138; 55 -> 107
            56 -> 13; 57 -> 83; 58 -> 0; 59 -> 177; 60 -> 172; 61 -> 65; 62 -> 122; 63 -> 140
            64 -> 19; 65 -> 54; 66 -> 115; 67 -> 53; 68 -> 142; 69 -> 252; 70 -> 169; 71 -> 28
            72 -> 244; 73 -> 118; 74 -> 91; 75 -> 49; 76 -> 190; 77 -> 150; 78 -> 136; 79 -> 36
            80 -> 86; 81 -> 171; 82 -> 231; 83 -> 94; 84 -> 185; 85 -> 132; 86 -> 236; 87 -> 127
            88 -> 75; 89 -> 69; 90 -> 46; 91 -> 51; 92 -> 100; 93 -> 116; 94 -> 234; 95 -> 182
            96 -> 9; 97 -> 137; 98 -> 199; 99 -> 119; 100 -> 17; 101 -> 103; 102 -> 225; 103 -> 205
            104 -> 207; 105 -> 3; 106 -> 156; 107 -> 191; 108 -> 35; 109 -> 179; 110 -> 92; 111 -> 146
            112 -> 254; 113 -> 80; 114 -> 55; 115 -> 38; 116 -> 195; 117 -> 243; 118 -> 56; 119 -> 187
            120 -> 248; 121 -> 129; 122 -> 84; 123 -> 22; 124 -> 63; 125 -> 109; 126 -> 44; 127 -> 178
            128 -> 67; 129 -> 220; 130 -> 76; 131 -> 232; 132 -> 104; 133 -> 16; 134 -> 233; 135 -> 77
            136 -> 78; 137 -> 105; 138 -> 110; 139 -> 144; 140 -> 11; 141 -> 223; 142 -> 167; 143 -> 90
            144 -> 235; 145 -> 192; 146 -> 176; 147 -> 247; 148 -> 250; 149 -> 168; 150 -> 27; 151 -> 139
            152 -> 217; 153 -> 18; 154 -> 101; 155 -> 134; 156 -> 25; 157 -> 255; 158 -> 135; 159 -> 30
            160 -> 147; 161 -> 222; 162 -> 1; 163 -> 245; 164 -> 85; 165 -> 237; 166 -> 123; 167 -> 87
            168 -> 143; 169 -> 214; 170 -> 50; 171 -> 145; 172 -> 154; 173 -> 157; 174 -> 64; 175 -> 151
            176 -> 125; 177 -> 21; 178 -> 14; 179 -> 203; 180 -> 149; 181 -> 34; 182 -> 48; 183 -> 193
            184 -> 202; 185 -> 23; 186 -> 211; 187 -> 162; 188 -> 131; 189 -> 170; 190 -> 74; 191 -> 31
            192 -> 200; 193 -> 152; 194 -> 95; 195 -> 161; 196 -> 163; 197 -> 155; 198 -> 240; 199 -> 194
            200 -> 241; 201 -> 8; 202 -> 33; 203 -> 10; 204 -> 60; 205 -> 32; 206 -> 24; 207 -> 112
            208 -> 224; 209 -> 57; 210 -> 164; 211 -> 71; 212 -> 148; 213 -> 40; 214 -> 62; 215 -> 229
            216 -> 212; 217 -> 72; 218 -> 204; 219 -> 43; 220 -> 180; 221 -> 79; 222 -> 73; 223 -> 99
            224 -> 108; 225 -> 121; 226 -> 130; 227 -> 111; 228 -> 246; 229 -> 29; 230 -> 186; 231 -> 114
            232 -> 88; 233 -> 166; 234 -> 42; 235 -> 26; 236 -> 6; 237 -> 52; 238 -> 81; 239 -> 2
            240 -> 251; 241 -> 216; 242 -> 218; 243 -> 70; 244 -> 221; 245 -> 226; 246 -> 41; 247 -> 188
            248 -> 183; 249 -> 45; 250 -> 239; 251 -> 153; 252 -> 97; 253 -> 117; 254 -> 66
            else -> 230
        }
    }
}
