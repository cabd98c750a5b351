/*
 * Holds the editors that one client session has open in a project. It keeps a list of editor
 * composites, tracks which one is selected and reports opening, closing and selection on the
 * project's shared FileEditorManagerListener topics. Opening checks visibility, file size and
 * available providers, binds the file's document entity, then goes to the EDT. There `doOpenInEdt`
 * reuses or registers a composite, may select it, asks `BackendFileEditorHost` to open it on the
 * client and publishes the open events. Closing and disposal remove composites and report
 * `fileClosed` through `notifyPublisher`. Log and error texts come from the companion's string
 * tables, built only when first requested.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.ad.v2.AdTheManagerV2
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.fileEditor.impl.PrecomputedFlow
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.isTooLarge
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdEditorAreaFocusLocation
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.ui.BackendUserFocusHost
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Per-session implementation of ClientFileEditorManager, tied to the service lifetime that
 * `changeSelection` and `closeFile` check before publishing deferred events.
 */
class GuestFileEditorManager(private val session: ClientProjectSession) : LifetimedService(),
  ClientFileEditorManager {
  /**
   * Holds the session lookup and two independent string tables, each with its own mask cycle,
   * shift table and salt.
   */
  companion object {
    /**
     * Fetches the session's ClientFileEditorManager service. A null service raises an error whose
     * message is a text from the instance table followed by the session. A service of any other
     * class fails the cast below.
     */
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager {
      // `Long.toInt()` keeps only the low 32 bits, and this value goes into the index and seed
      // mixing in `decodeString`.
      val key = 137906946303513L.toInt()
      val manager = session.getService(ClientFileEditorManager::class.java)
                    ?: error(decodeInstanceString(-158594700 - 18230, 158594700 + 32440, key) + session)
      return manager as GuestFileEditorManager
    }

    // Strings of this class are kept encoded and decoded on first use
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(51).also { strings ->
      val count = unpackStrings("", 7, 68, ::stringMask, strings, 0)
      // The second call starts writing at the count returned by the first, so its segments are
      // appended after the first batch in the same 51-slot array.
      unpackStrings("", 96, 74, ::stringMask, strings, count)
    }
    /**
     * Cache parallel to `encodedStrings`; a slot stays null until `decode` first resolves that
     * index.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(51)

    /**
     * Smaller three-slot table that is read only by `decodeInstanceString`, which `getInstance`
     * uses for its error text.
     */
    private val encodedInstanceStrings: Array<String?> = arrayOfNulls<String>(3).also { strings ->
      unpackStrings("", 7, 47, ::instanceStringMask, strings, 0)
    }
    /**
     * Cache parallel to `encodedInstanceStrings`, filled lazily in the same way as
     * `decodedStrings`.
     */
    private val decodedInstanceStrings: Array<String?> = arrayOfNulls(3)

    /**
     * Resolves a main-table text by pairing the main table and its cache with salt `0x38b5` and
     * `stringShift`.
     */
    private fun decode(id: Int, seed: Int, key: Int): String =
      decodeString(encodedStrings, decodedStrings, 0x38b5, ::stringShift, id, seed, key)

    /**
     * Same lookup as `decode`, but it uses the three-slot instance table, salt `0x2426` and
     * `instanceStringShift`.
     */
    private fun decodeInstanceString(id: Int, seed: Int, key: Int): String =
      decodeString(encodedInstanceStrings, decodedInstanceStrings, 0x2426, ::instanceStringShift, id, seed, key)

    // Splits a blob of length-prefixed segments into strings, XOR-ing every char with the key and a positional mask
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, mask: (Int) -> Int,
                              into: Array<String?>, start: Int): Int {
      // `count` is the next free slot in `into`, and its final value is returned so a later call
      // can continue from there.
      var count = start
      // `index` starts at -1 so the increment at the top of the loop puts the first segment at 0.
      // Later the increment steps past the length char read at the loop's end.
      var index = -1
      var length = firstLength
      while (true) {
        // Trace with `firstLength` 2 and a five-char blob whose char 2 has code 2: the first
        // segment is chars 0..1. Then `index` becomes 2 and `length` becomes 2. The loop
        // increments `index` to 3 and takes chars 3..4. `index` reaches 5, which is at least the
        // blob length, so it returns.
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        var position = 0
        // The do-while touches position 0 before it tests anything, so every segment must be at
        // least one char long.
        do {
          // Each char is XORed with `key` XOR the mask at `position % 7`. For example, positions 0
          // and 7 get the same mask value.
          chars[position] = (chars[position].code xor (key xor mask(position))).toChar()
          position++
        }
        while (position < chars.size)
        // Interning makes equal decoded texts share one String instance.
        into[count++] = String(chars).intern()
        index += length
        // The blob must end exactly at a segment boundary; otherwise the next `substring` runs
        // past its end.
        if (index >= blob.length) return count
        length = blob[index].code
      }
    }

    /**
     * Decodes one table entry the first time its index is requested and returns the cached String
     * after that. The two running byte keys make each char depend on the chars before it with the
     * same parity.
     */
    private fun decodeString(strings: Array<String?>, decoded: Array<String?>, salt: Int, shift: (Int) -> Int,
                             id: Int, seed: Int, key: Int): String {
      // The table index is `id`, `key` and `salt` XORed together and masked to 16 bits, and it
      // must land inside the array. Made-up example: id 5, key 3, salt 6 gives 5^3=6, then 6^6=0,
      // so slot 0.
      val index = (id xor key xor salt) and 0xffff
      if (decoded[index] == null) {
        val chars = strings[index]!!.toCharArray()
        // The offset comes from the shift table, indexed by the low byte of the entry's
        // still-encoded first char.
        val offset = shift(chars[0].code and 0xff)
        val mixed = seed xor key
        // Even positions start from the low byte of `seed xor key` minus the offset, wrapped into
        // 0..255. For example, a low byte of 10 and an offset of 20 give -10, then 246.
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        // Odd positions start from the second byte of `seed xor key`, shifted down, with the same
        // subtraction and wrap.
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor even).toChar()
            // After a char is decoded, its parity's key is rotated right by 3 within 8 bits and
            // XORed with the decoded char. Example: key 1 rotates to 32, and XOR with 'A' (65)
            // gives 97.
            even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Written once per index; later calls with the same index skip straight to the return.
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }

    /**
     * Seven-value cycle that `unpackStrings` applies to the main table, chosen by char position
     * modulo 7.
     */
    private fun stringMask(position: Int): Int = when (position % 7) {
      0 -> 69; 1 -> 7; 2 -> 100; 3 -> 116; 4 -> 32; 5 -> 34; else -> 66
    }

    /**
     * Seven-value cycle for the instance table, used the same way as `stringMask`.
     */
    private fun instanceStringMask(position: Int): Int = when (position % 7) {
      0 -> 58; 1 -> 50; 2 -> 41; 3 -> 16; 4 -> 17; 5 -> 124; else -> 63
    }

    /**
     * Byte-to-byte table for the main table's starting offset. Inputs 0..254 are listed, and any
     * other value falls to `else`.
     */
    private fun stringShift(value: Int): Int = when (value) {
      0 -> 165; 1 -> 3; 2 -> 31; 3 -> 242; 4 -> 41; 5 -> 201; 6 -> 66; 7 -> 63; 8 -> 166; 9 -> 58
      10 -> 193; 11 -> 161; 12 -> 27; 13 -> 38; 14 -> 119; 15 -> 147; 16 -> 43; 17 -> 94; 18 -> 254; 19 -> 236
      20 -> 194; 21 -> 37; 22 -> 105; 23 -> 15; 24 -> 183; 25 -> 189; 26 -> 131; 27 -> 227; 28 -> 82; 29 -> 39
      30 -> 233; 31 -> 36; 32 -> 218; 33 -> 247; 34 -> 237; 35 -> 169; 36 -> 219; 37 -> 180; 38 -> 225; 39 -> 202
      40 -> 214; 41 -> 8; 42 -> 253; 43 -> 61; 44 -> 146; 45 -> 130; 46 -> 228; 47 -> 136; 48 -> 6; 49 -> 124
      50 -> 208; 51 -> 32; 52 -> 172; 53 -> 127; 54 -> 248; 55 -> 4; 56 -> 174; 57 -> 226; 58 -> 199; 59 -> 68
      60 -> 110; 61 -> 67; 62 -> 54; 63 -> 51; 64 -> 156; 65 -> 244; 66 -> 1; 67 -> 223; 68 -> 78; 69 -> 19
      70 -> 134; 71 -> 209; 72 -> 215; 73 -> 184; 74 -> 132; 75 -> 11; 76 -> 117; 77 -> 16; 78 -> 168; 79 -> 164
      80 -> 112; 81 -> 170; 82 -> 64; 83 -> 55; 84 -> 86; 85 -> 144; 86 -> 245; 87 -> 205; 88 -> 76; 89 -> 145
      90 -> 175; 91 -> 77; 92 -> 103; 93 -> 240; 94 -> 151; 95 -> 154; 96 -> 133; 97 -> 93; 98 -> 24; 99 -> 238
      100 -> 0; 101 -> 118; 102 -> 152; 103 -> 44; 104 -> 69; 105 -> 7; 106 -> 22; 107 -> 200; 108 -> 53; 109 -> 179
      110 -> 207; 111 -> 47; 112 -> 224; 113 -> 149; 114 -> 23; 115 -> 137; 116 -> 49; 117 -> 70; 118 -> 173; 119 -> 176
      120 -> 81; 121 -> 56; 122 -> 21; 123 -> 138; 124 -> 107; 125 -> 65; 126 -> 97; 127 -> 5; 128 -> 92; 129 -> 106
      130 -> 34; 131 -> 188; 132 -> 230; 133 -> 126; 134 -> 167; 135 -> 251; 136 -> 113; 137 -> 75; 138 -> 255; 139 -> 221
      140 -> 195; 141 -> 29; 142 -> 128; 143 -> 160; 144 -> 191; 145 -> 90; 146 -> 158; 147 -> 220; 148 -> 18; 149 -> 196
      150 -> 25; 151 -> 48; 152 -> 185; 153 -> 98; 154 -> 120; 155 -> 217; 156 -> 234; 157 -> 50; 158 -> 213; 159 -> 10
      160 -> 88; 161 -> 84; 162 -> 87; 163 -> 182; 164 -> 62; 165 -> 85; 166 -> 125; 167 -> 42; 168 -> 163; 169 -> 111
      170 -> 141; 171 -> 20; 172 -> 171; 173 -> 13; 174 -> 28; 175 -> 203; 176 -> 104; 177 -> 2; 178 -> 95; 179 -> 211
      180 -> 177; 181 -> 246; 182 -> 89; 183 -> 250; 184 -> 73; 185 -> 197; 186 -> 186; 187 -> 71; 188 -> 206; 189 -> 46
      190 -> 96; 191 -> 140; 192 -> 239; 193 -> 148; 194 -> 231; 195 -> 252; 196 -> 143; 197 -> 33; 198 -> 115; 199 -> 157
      200 -> 232; 201 -> 139; 202 -> 121; 203 -> 241; 204 -> 204; 205 -> 212; 206 -> 187; 207 -> 83; 208 -> 162; 209 -> 57
      210 -> 216; 211 -> 229; 212 -> 80; 213 -> 192; 214 -> 102; 215 -> 14; 216 -> 159; 217 -> 210; 218 -> 26; 219 -> 123
      220 -> 155; 221 -> 40; 222 -> 153; 223 -> 45; 224 -> 249; 225 -> 59; 226 -> 114; 227 -> 35; 228 -> 79; 229 -> 150
      230 -> 108; 231 -> 198; 232 -> 122; 233 -> 72; 234 -> 30; 235 -> 135; 236 -> 109; 237 -> 100; 238 -> 178; 239 -> 222
      240 -> 12; 241 -> 243; 242 -> 235; 243 -> 101; 244 -> 74; 245 -> 116; 246 -> 181; 247 -> 60; 248 -> 91; 249 -> 129
      250 -> 99; 251 -> 142; 252 -> 9; 253 -> 52; 254 -> 17; else -> 190
    }

    /**
     * Byte-to-byte table for the instance table's starting offset, with the same `else` fallback.
     */
    private fun instanceStringShift(value: Int): Int = when (value) {
      0 -> 95; 1 -> 199; 2 -> 203; 3 -> 172; 4 -> 53; 5 -> 110; 6 -> 38; 7 -> 31; 8 -> 186; 9 -> 118
      10 -> 33; 11 -> 222; 12 -> 216; 13 -> 237; 14 -> 72; 15 -> 70; 16 -> 164; 17 -> 232; 18 -> 191; 19 -> 100
      20 -> 134; 21 -> 5; 22 -> 90; 23 -> 189; 24 -> 219; 25 -> 139; 26 -> 200; 27 -> 161; 28 -> 47; 29 -> 135
      30 -> 215; 31 -> 223; 32 -> 40; 33 -> 18; 34 -> 137; 35 -> 221; 36 -> 228; 37 -> 212; 38 -> 52; 39 -> 167
      40 -> 209; 41 -> 243; 42 -> 88; 43 -> 50; 44 -> 193; 45 -> 176; 46 -> 168; 47 -> 26; 48 -> 0; 49 -> 25
      50 -> 10; 51 -> 80; 52 -> 235; 53 -> 105; 54 -> 17; 55 -> 14; 56 -> 140; 57 -> 253; 58 -> 48; 59 -> 45
      60 -> 57; 61 -> 9; 62 -> 46; 63 -> 55; 64 -> 27; 65 -> 157; 66 -> 192; 67 -> 149; 68 -> 187; 69 -> 67
      70 -> 60; 71 -> 153; 72 -> 165; 73 -> 36; 74 -> 127; 75 -> 89; 76 -> 108; 77 -> 255; 78 -> 207; 79 -> 136
      80 -> 2; 81 -> 44; 82 -> 183; 83 -> 217; 84 -> 214; 85 -> 181; 86 -> 61; 87 -> 82; 88 -> 62; 89 -> 155
      90 -> 170; 91 -> 245; 92 -> 8; 93 -> 230; 94 -> 119; 95 -> 128; 96 -> 146; 97 -> 104; 98 -> 250; 99 -> 210
      100 -> 184; 101 -> 166; 102 -> 21; 103 -> 154; 104 -> 78; 105 -> 30; 106 -> 112; 107 -> 246; 108 -> 145; 109 -> 102
      110 -> 42; 111 -> 93; 112 -> 174; 113 -> 73; 114 -> 84; 115 -> 107; 116 -> 59; 117 -> 74; 118 -> 148; 119 -> 158
      120 -> 6; 121 -> 175; 122 -> 144; 123 -> 244; 124 -> 163; 125 -> 178; 126 -> 141; 127 -> 208; 128 -> 56; 129 -> 64
      130 -> 233; 131 -> 204; 132 -> 54; 133 -> 94; 134 -> 238; 135 -> 76; 136 -> 24; 137 -> 152; 138 -> 98; 139 -> 202
      140 -> 15; 141 -> 85; 142 -> 49; 143 -> 195; 144 -> 234; 145 -> 133; 146 -> 130; 147 -> 68; 148 -> 32; 149 -> 188
      150 -> 201; 151 -> 159; 152 -> 125; 153 -> 162; 154 -> 248; 155 -> 218; 156 -> 91; 157 -> 173; 158 -> 231; 159 -> 239
      160 -> 63; 161 -> 225; 162 -> 254; 163 -> 20; 164 -> 138; 165 -> 185; 166 -> 171; 167 -> 37; 168 -> 109; 169 -> 224
      170 -> 197; 171 -> 169; 172 -> 227; 173 -> 196; 174 -> 122; 175 -> 120; 176 -> 23; 177 -> 114; 178 -> 11; 179 -> 241
      180 -> 150; 181 -> 13; 182 -> 16; 183 -> 51; 184 -> 115; 185 -> 194; 186 -> 111; 187 -> 249; 188 -> 66; 189 -> 71
      190 -> 99; 191 -> 179; 192 -> 77; 193 -> 129; 194 -> 101; 195 -> 116; 196 -> 252; 197 -> 121; 198 -> 198; 199 -> 1
      200 -> 177; 201 -> 103; 202 -> 117; 203 -> 12; 204 -> 220; 205 -> 97; 206 -> 236; 207 -> 87; 208 -> 240; 209 -> 229
      210 -> 180; 211 -> 7; 212 -> 206; 213 -> 213; 214 -> 29; 215 -> 58; 216 -> 41; 217 -> 182; 218 -> 96; 219 -> 69
      220 -> 4; 221 -> 147; 222 -> 113; 223 -> 251; 224 -> 43; 225 -> 86; 226 -> 160; 227 -> 39; 228 -> 247; 229 -> 126
      230 -> 106; 231 -> 123; 232 -> 65; 233 -> 205; 234 -> 83; 235 -> 34; 236 -> 242; 237 -> 151; 238 -> 190; 239 -> 92
      240 -> 28; 241 -> 35; 242 -> 124; 243 -> 132; 244 -> 156; 245 -> 142; 246 -> 226; 247 -> 143; 248 -> 3; 249 -> 79
      250 -> 22; 251 -> 81; 252 -> 211; 253 -> 75; 254 -> 131; else -> 19
    }
  }

  /**
   * Every composite this session has open, in registration order. One file may have several
   * entries when an open does not reuse. Copy-on-write lets `dispose` and `closeFile` remove
   * entries while iterating without ConcurrentModificationException.
   */
  private val composites: CopyOnWriteArrayList<EditorComposite> = CopyOnWriteArrayList()

  /**
   * The current selection. It is read by the selection getters and preferred by `getComposite`
   * lookups. It is cleared only when the removed composite is the selected one.
   */
  private val selectedComposite = MutableStateFlow<EditorComposite?>(null)
  /**
   * The editor whose components are currently marked focused, so `updateFocusedEditor` can unmark
   * it before switching.
   */
  private var selectedEditor: FileEditor? = null

  /**
   * Creates and records a composite for `file`, containing editors only from providers accepted by
   * a `BackendFileEditorModelCreator`. Returns null when the file cannot be bound to the app
   * session. It must run on the EDT, which the assertion below enforces at runtime.
   */
  @RequiresEdt
  private fun registerComposite(file: VirtualFile, providers: List<FileEditorProvider>): EditorComposite? {
    val key = 10824828129639L.toInt()
    ThreadingAssertions.assertEventDispatchThread()

    // A failed bind returns before any provider creates an editor, so nothing needs disposing on
    // this path.
    val fileId = file.bind(session.appSession, true) ?: return null
    val presentableUrl = file.presentableUrl
    val clientId = session.clientId
    LOG.info(decode(1510581750 - 31779, -1510581750 - -28981, key) + presentableUrl +
             decode(1510581750 - 31782, -1510581750 - -31385, key) + clientId)

    val allProviders = ArrayList<FileEditorWithProvider>()
    for (provider in providers) {
      // Each provider runs in its own `runCatching`, so one that throws in `accept` or
      // `createEditor` is logged and skipped. The composite may therefore end up with fewer
      // editors, or none.
      runCatching {
        val isServerSideProvider = BackendFileEditorModelCreator.EP
                                     .findFirstSafe { creator -> creator.accept(session, file, provider) } != null

        if (isServerSideProvider) {
          val createdFileEditor = provider.createEditor(session.project, file)
          // Copies the provider's dumb-aware flag onto the editor so the editor reports the same
          // index-time capability as the provider.
          createdFileEditor.putUserData(FileEditorManagerKeys.DUMB_AWARE, DumbService.isDumbAware(provider))
          allProviders.add(FileEditorWithProvider(
            createdFileEditor,
            provider
          ))
        }
      }.getOrLogException(LOG)
    }

    // The editor list is fixed here; providers not accepted above never appear in the composite.
    val model = PrecomputedFlow(EditorCompositeModel(allProviders), false)
    // The composite's scope is a child of the project-level holder's scope, so cancelling the
    // holder also cancels the composite's work.
    val coroutineScope = session.project
      .service<GuestFileEditorManagerScopeHolder>()
      .coroutineScope
      .childScope(decode(1510581750 - 31776, -1510581750 - -19281, key))
    // The composite joins the list before it is bound to `fileId` on `BackendFileEditorHost`, so
    // it is already findable through `getComposite` when the binding happens.
    val composite = createComposite(file, coroutineScope, model)
    composites.add(composite)
    BackendFileEditorHost.getInstance(session).bindComposite(fileId, composite)

    return composite
  }

  override fun createComposite(
    file: VirtualFile,
    coroutineScope: CoroutineScope,
    model: Flow<EditorCompositeModel>
  ): EditorComposite {
    // Every composite this manager creates, including those made by `registerComposite`, is a
    // `BackendEditorComposite` in the given scope.
    return BackendEditorComposite(file, model, session.project, coroutineScope)
  }

  override fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider? {
    // Goes through `getComposite(file)`, so if the file has several composites the selected one
    // wins.
    return getComposite(file)?.selectedWithProvider
  }

  override fun getSelectedEditor(): FileEditor? {
    return selectedComposite.value?.selectedWithProvider?.fileEditor
  }

  override fun getSelectedEditorWithProvider(): FileEditorWithProvider? {
    return selectedComposite.value?.selectedWithProvider
  }

  override fun getSelectedEditorWithProviderFlow(): Flow<FileEditorWithProvider?> {
    // `flowOf` yields one snapshot per change of `selectedComposite`. A tab switch inside the same
    // composite therefore emits nothing until the selected composite itself changes.
    return selectedComposite.flatMapLatest { composite ->
      flowOf(composite?.selectedWithProvider)
    }
  }

  /**
   * @see FileEditorManager.getSelectedEditors
   */
  override fun getSelectedEditors(): List<FileEditor> {
    // Holds at most one editor, because only one composite is selected at a time.
    return listOfNotNull(getSelectedEditor())
  }

  /**
   * @see FileEditorManager.getSelectedEditor
   */
  override fun getSelectedTextEditor(): Editor? {
    // Any selected editor that is not a `TextEditor` yields null.
    return when (val editor = getSelectedEditor()) {
      is TextEditor -> editor.editor
      else -> null
    }
  }

  override fun getEditors(file: VirtualFile): List<FileEditor> {
    // Collects editors from every composite of the file, not just the selected one.
    return getEditorsWithProviders(file).map(FileEditorWithProvider::fileEditor)
  }

  override fun isFileOpen(file: VirtualFile): Boolean {
    // True as soon as any composite for the file is registered, whether or not it is selected.
    return getComposite(file) != null
  }

  override fun getSelectedFile(): VirtualFile? {
    // Null when nothing is selected, including after the selected composite is removed.
    return selectedComposite.value?.file
  }

  /**
   * @see FileEditorManager.getSelectedFiles
   */
  override fun getSelectedFiles(): List<VirtualFile> {
    return listOfNotNull(getSelectedFile())
  }

  override fun setSelectedEditor(file: VirtualFile, providerId: String) {
    // Does nothing when the file has no composite.
    getComposite(file)?.setSelectedEditor(providerId)
  }

  /**
   * Blocking open. Any failed check returns `FileEditorComposite.EMPTY` instead of throwing. The
   * checks run in this order: visibility, size, providers. Only after all of them pass is the
   * document bound and the open done on the EDT.
   */
  override fun openFile(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val key = 104085082189655L.toInt()
    LOG.debug { decode(844746150 - 13753, -844746150 - -19141, key) + file.canonicalPath }

    // A file hidden from this client is refused with only a warning; no notification is shown.
    if (!ClientPermissionManager.getInstance(session).isVisible(file)) {
      LOG.warn(decode(844746150 - 13748, -844746150 - 8676, key) + session.clientId +
               decode(844746150 - 13747, -844746150 - 11927, key) + file)
      return FileEditorComposite.EMPTY
    }

    // Oversized files get a notification and a log line that includes the file length.
    if (file.isTooLarge()) {
      LOG.info(decode(844746150 - 13750, 844746150 - 8550, key) + file.name +
               decode(844746150 - 13749, 844746150 - 163, key) + session.clientId +
               decode(844746150 - 13744, -844746150 - -14843, key) + file.length)
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decode(844746150 - 13743, -844746150 - -17852, key)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProviderList(project, file)
    // No provider for the file means no editor can exist, so the client is notified and nothing is
    // opened.
    if (providers.isEmpty()) {
      LOG.info(decode(844746150 - 13746, -844746150 - -4735, key) + file +
               decode(844746150 - 13745, -844746150 - 10076, key) + session.clientId +
               decode(844746150 - 13740, 844746150 - 13485, key))
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decode(844746150 - 13739, 844746150 - 4892, key)))
      return FileEditorComposite.EMPTY
    }

    // Binds the document entity before any editor is created on the EDT.
    file.bindDocEntity()

    // Starts as EMPTY and is overwritten by the EDT block; `invokeAndWait` returns only after that
    // block has run.
    var r = FileEditorComposite.EMPTY

    val sharedFileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    ApplicationManager.getApplication().invokeAndWait {
      r = doOpenInEdt(this, file, options, project, providers, sharedFileEditorManager)
    }
    return r
  }

  /**
   * Suspending form of `openFile` with the same checks and results. The visibility check runs
   * inside a read action, providers are looked up with `getProvidersAsync`, and
   * `withContext(Dispatchers.EDT)` replaces `invokeAndWait`.
   */
  override suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val key = 79514673519804L.toInt()
    LOG.debug { decode(1944030240 - 59405, -1943899170 + -63367, key) + file.canonicalPath }

    val isAllowed = readAction {
      ClientPermissionManager.getInstance(session).isVisible(file)
    }
    if (!isAllowed) {
      LOG.warn(decode(1944030240 - 59406, 1944030240 - 58672, key) + session.clientId +
               decode(1944030240 - 59403, 1943899170 + 64085, key) + file)
      return FileEditorComposite.EMPTY
    }

    if (file.isTooLarge()) {
      LOG.info(decode(1944030240 - 59393, -1943899170 + -64684, key) + file.name +
               decode(1944030240 - 59394, -1944030240 - -50485, key) + session.clientId +
               decode(1944030240 - 59404, -1943899170 + -64325, key) + file.length)
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decode(1944030240 - 59401, 1944030240 - 65153, key)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProvidersAsync(project, file)
    if (providers.isEmpty()) {
      LOG.info(decode(1944030240 - 59393, -1943899170 + -64684, key) + file +
               decode(1944030240 - 59394, -1944030240 - -50485, key) + session.clientId +
               decode(1944030240 - 59402, 1944030240 - 55571, key))
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decode(1944030240 - 59383, 1944030240 - 55221, key)))
      return FileEditorComposite.EMPTY
    }

    file.bindDocEntity()

    // Obtained with `serviceAsync` so the lookup suspends instead of blocking, then cast to
    // FileEditorManagerEx for `notifyPublisher` in `doOpenInEdt`.
    val fileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx

    return withContext(Dispatchers.EDT) {
      doOpenInEdt(this@GuestFileEditorManager, file, options, project, providers, fileEditorManager)
    }
  }

  /**
   * Shared EDT half of both open paths. It picks or registers a composite, optionally selects it,
   * asks the client to show it and publishes open events only for a newly registered composite.
   * Example: with `reuseOpen` set and the file already open, the old composite comes back with
   * `isOpened` false. It may still be selected and sent to the client, but no open events fire.
   */
  private fun doOpenInEdt(
    guestFileEditorManager: GuestFileEditorManager,
    file: VirtualFile,
    options: FileEditorOpenOptions,
    project: Project,
    providers: List<FileEditorProvider>,
    sharedFileEditorManager: FileEditorManagerEx
  ): FileEditorComposite {
    val key = 59658913804802L.toInt()
    val messageBus = project.messageBus

    val oldComposite = guestFileEditorManager.getComposite(file)
    // With `reuseOpen` off, a second composite is registered even if the file is already open. The
    // log line then reports `isNewComposite` as false.
    val (composite, isOpened) =
      if (oldComposite != null && options.reuseOpen) oldComposite to false
      else {
        val registeredComposite = guestFileEditorManager.registerComposite(file, providers)
        // Registration fails only when the file cannot be bound to the app session; the client is
        // notified and EMPTY is returned.
        if (registeredComposite == null) {
          LOG.info(decode(1818071970 - 18689, -1818071970 - -11566, key) + file +
                   decode(1818071970 - 18690, -1818071970 - -27469, key) + guestFileEditorManager.session.clientId +
                   decode(1818071970 - 18703, 1818071970 - 19997, key))
          showUnableToOpenFileNotification(guestFileEditorManager.session, file)
          return FileEditorComposite.EMPTY
        }

        val isNewComposite = oldComposite == null
        LOG.info(decode(1818071970 - 18704, -1818071970 - -14778, key) + options +
                 decode(1818071970 - 18705, 1818071970 - 35252, key) + isNewComposite)

        run {
          // `beforeFileOpened` fires only on the registration path, after the composite exists but
          // before it is selected or shown.
          val publisher = messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
          publisher.beforeFileOpened(sharedFileEditorManager, file)
        }

        registeredComposite to true
      }

    // Selection goes through `setSelectedComposite`, so the selection-change work of
    // `changeSelection` applies here too.
    if (options.selectAsCurrent) {
      guestFileEditorManager.setSelectedComposite(composite)
    }

    // Runs for reused composites as well, so a reuse still brings the file to the front on the
    // client.
    BackendFileEditorHost.getInstance(guestFileEditorManager.session).requestEditorOpeningOnClient(composite, options)

    IdeDocumentHistory.getInstance(project).onSelectionChanged()

    // Open events are published once per registered composite; reuse skips them all.
    if (isOpened) {
      val editorsWithProviders = composite.allEditorsWithProviders
      run {
        // Listeners on the FileOpenedSyncListener topic hear `fileOpenedSync` first, then the
        // `FILE_EDITOR_MANAGER` topic gets the same call with the same editor list.
        val publisher = messageBus.syncPublisher(FileOpenedSyncListener.TOPIC)
        publisher.fileOpenedSync(sharedFileEditorManager, file, editorsWithProviders)
      }

      val publisher = messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
      publisher.fileOpenedSync(sharedFileEditorManager, file, editorsWithProviders)

      // The asynchronous `fileOpened` is deferred through `notifyPublisher` and skipped if the
      // file was closed before it runs.
      sharedFileEditorManager.notifyPublisher {
        if (guestFileEditorManager.isFileOpen(file)) {
          val publisher = messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
          publisher.fileOpened(sharedFileEditorManager, file)
        }
      }
    }

    return composite
  }

  /**
   * Closing removes every composite of the file. With `closeAllCopies`, `BackendFileEditorHost` is
   * also told first, using the first composite. Does nothing when the file has no composite.
   */
  override fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    val key = 13417400797883L.toInt()
    LOG.debug { decode(-77069160 - -44431, -77069160 - -37434, key) + file.canonicalPath }

    val allComposites = getAllComposites(file)
    if (allComposites.isEmpty()) return

    if (closeAllCopies) {
      BackendFileEditorHost.getInstance(session).closeFileWithCopies(allComposites[0])
    }

    val project = session.project
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // The `finally` makes sure the deferred `fileClosed` is scheduled even if a `beforeFileClosed`
    // listener or a dispose throws.
    try {
      val messageBus = project.messageBus
      (messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER))
        .beforeFileClosed(fileEditorManager, file)

      // Removes all composites of the file whether `closeAllCopies` is set or not.
      allComposites.forEach(::removeComposite)
    }
    finally {
      fileEditorManager.notifyPublisher {
        // The deferred event is dropped once this service's lifetime has ended.
        if (serviceLifetime.isAlive) {
          project.messageBus
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(fileEditorManager, file)
        }
      }
    }
  }

  private fun setSelectedComposite(composite: EditorComposite?) {
    if (composite == selectedComposite) return

    // Turns a composite switch into an editor switch by passing the selected editors of the
    // current and the new composite.
    changeSelection(selectedComposite.value?.selectedWithProvider,
                    composite?.selectedWithProvider)
  }

  /**
   * Moves the selection from one editor to another. It updates focus marking, the selected
   * composite and its selected tab, then publishes `selectionChanged` and notifies document
   * history. Everything after the equality check runs later, inside `notifyPublisher`.
   */
  fun changeSelection(oldEditorWithProvider: FileEditorWithProvider?,
                      newEditorWithProvider: FileEditorWithProvider?) {
    // Identical arguments, including two nulls, return before any work is scheduled.
    if (oldEditorWithProvider == newEditorWithProvider) return

    val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)

    fileEditorManager.notifyPublisher {
      val key = 27295576217660L.toInt()
      // The deferred block does nothing if the service died between scheduling and running.
      if (serviceLifetime.isNotAlive) return@notifyPublisher

      val oldEditor = oldEditorWithProvider?.fileEditor
      val newEditor = newEditorWithProvider?.fileEditor

      // The composite is looked up when the block runs. A null new editor, or one whose composite
      // has already been removed, leaves `newComposite` null, and the selection below then becomes
      // null.
      val newComposite = newEditor?.let { getComposite(it) }

      // Focus marks are updated before the selection state changes and before listeners hear of
      // it.
      updateFocusedEditor(newEditor)

      val updateSelection = Runnable {
        LOG.info(decode(1059045600 + 8135, 1059045600 + 6818, key) + session.clientId +
                 decode(1059045600 + 8134, 1059045600 - 12983, key) + oldEditor +
                 decode(1059045600 + 8153, -1059045600 - 5408, key) + newEditor)

        if (newEditorWithProvider != null && newComposite != null) {
          // Switches the tab inside the target composite only when both the editor and its
          // composite are known.
          newComposite.setSelectedEditor(newEditorWithProvider)
        }

        if (oldEditorWithProvider != newEditorWithProvider) {
          // Assigning the StateFlow is what makes `getSelectedEditorWithProviderFlow` emit.
          selectedComposite.value = newComposite

          val event = FileEditorManagerEvent(fileEditorManager, oldEditorWithProvider, newEditorWithProvider)
          session.project.messageBus
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .selectionChanged(event)

          (IdeDocumentHistory.getInstance(session.project) as IdeDocumentHistoryImpl).onSelectionChanged()
        }
      }

      // A controller changes the selection as a command
      if (session.isController) {
        // For a controller session the update is wrapped in a command with no name, group or
        // document.
        CommandProcessor.getInstance().executeCommand(null, updateSelection, null, null)
      }
      else {
        // Other sessions apply the same update directly, outside any command.
        updateSelection.run()
      }
    }
  }

  override fun getAllFiles(): List<VirtualFile> {
    // `LinkedHashSet` removes duplicate files while keeping first-registration order. Example:
    // composites for f1, f2, f1 give [f1, f2].
    return composites.mapTo(LinkedHashSet()) { it.file }.toList()
  }

  override fun getAllEditors(): List<FileEditor> {
    // Gathers editors from all composites, so a file opened twice contributes both sets.
    return composites.flatMap { it.allEditors }
  }

  /**
   * Finds the composite that owns an editor instance, checking the selected composite first. It is
   * used when the editor's file matches the selection, before a linear scan of all composites.
   */
  override fun getComposite(editor: FileEditor): EditorComposite? {
    val selectedComposite = selectedComposite.value

    if (selectedComposite != null && selectedComposite.file == editor.file) {
      // The file match alone is not enough: the file may have several composites, so the editor
      // must actually belong to this one.
      if (selectedComposite.allEditors.contains(editor)) return selectedComposite
    }

    for (composite in composites) {
      if (composite.allEditors.contains(editor))
        return composite
    }
    return null
  }

  override fun getComposite(file: VirtualFile): EditorComposite? {
    val selectedComposite = selectedComposite.value

    // The selected composite beats the list order. Example: if f has two composites and the second
    // is selected, the second is returned.
    if (selectedComposite?.file == file) return selectedComposite

    // Otherwise the earliest-registered composite for the file is returned, or null if none
    // exists.
    return getAllComposites(file).firstOrNull()
  }

  override fun getAllComposites(file: VirtualFile): List<EditorComposite> {
    // Returns a fresh list in registration order, safe to keep while composites are added or
    // removed.
    return composites.filter { it.file == file }
  }

  override fun getAllComposites(): List<EditorComposite> {
    // Snapshot copy of the list, unaffected by later changes.
    return composites.toList()
  }

  override fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider> {
    // Concatenates editors with providers from every composite of the file, in composite order.
    val r = mutableListOf<FileEditorWithProvider>()
    for (composite in getAllComposites(file)) {
      r.addAll(composite.allEditorsWithProviders)
    }
    return r
  }

  /**
   * Drops one composite: clears the selection if it pointed here, removes the composite from the
   * list and disposes it. No listener events are sent here; callers publish those.
   */
  override fun removeComposite(composite: EditorComposite) {
    val key = 19431669437623L.toInt()
    LOG.info(decode(1237431870 - 35381, -1237431870 - -32606, key) + composite.file.presentableUrl +
             decode(1237431870 - 35376, -1237431870 - -15226, key) + session.clientId)
    // `compareAndSet` leaves the selection unchanged when some other composite is selected.
    selectedComposite.compareAndSet(composite, null)
    composites.remove(composite)
    // Disposal comes last, after the composite can no longer be found through the list or the
    // selection.
    Disposer.dispose(composite)
  }

  /**
   * Shutdown for this service: resets the selection and the focus field, then closes every
   * composite with the same before/remove/deferred-after sequence as `closeFile`, one composite at
   * a time.
   */
  override fun dispose() {
    val key = 129334107263969L.toInt()
    LOG.debug(decode(-242872710 + -41723, -242872710 + -49112, key))
    selectedComposite.value = null
    // Forgets the focused editor without unmarking its components.
    selectedEditor = null
    // Iterates a snapshot of the copy-on-write list, so `removeComposite` inside the loop does not
    // disturb the iteration.
    composites.forEach { composite ->
      val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
      val messageBus = session.project.messageBus
      (messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)).beforeFileClosed(fileEditorManager, composite.file)
      removeComposite(composite)
      fileEditorManager.notifyPublisher {
        // The deferred `fileClosed` is skipped once the project is disposed.
        if (!session.project.isDisposed) {
          session.project.messageBus
            .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(fileEditorManager, composite.file)
        }
      }
    }
  }

    /**
     * Re-applies focus marking for the current selection: it unmarks the editor, then marks it
     * again only if the editor area has focus. If focus has left the editor area, the editor ends
     * up unmarked.
     */
    fun updateFocusedEditor() {
      updateFocusedEditor(selectedEditor)
    }

    /**
     * The old editor is always unmarked first, so at most one editor stays marked by this manager.
     */
    private fun updateFocusedEditor(newSelectedEditor: FileEditor?) {
      markAsFocused(selectedEditor, false)
      selectedEditor = newSelectedEditor

      // The selection is recorded even when focus is elsewhere, so a later `updateFocusedEditor()`
      // call can mark it.
      if (!isEditorAreaFocused) return

      markAsFocused(newSelectedEditor, true)
    }

    /**
     * True only when the session user's current focus location is the editor area.
     */
    private val isEditorAreaFocused: Boolean
      get() = BackendUserFocusHost.getInstance(session).currentFocus is RdEditorAreaFocusLocation

    /**
     * Marks the editor's outer component and, for text editors, also the inner content component;
     * a null editor is ignored.
     */
    private fun markAsFocused(editor: FileEditor?, focused: Boolean) {
      if (editor == null) return

      UIUtil.markAsFocused(editor.component, focused)

      if (editor is TextEditor) {
        UIUtil.markAsFocused(editor.editor.contentComponent, focused)
      }
    }

  /**
   * Used by both open paths once every check has passed, before any work moves to the EDT.
   */
  private fun VirtualFile.bindDocEntity() {
    // Registers a backend document id for the document of this file
    AdTheManagerV2.getInstance().bindBackendDocEntity(this) { document ->
      BackendDocumentHost.getInstance(session.appSession).createId(document)
    }
  }
}
