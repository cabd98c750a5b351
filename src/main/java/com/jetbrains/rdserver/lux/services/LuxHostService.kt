/*
 * Keeps an application-wide registry of Lux component adapters, indexed both by an integer id and
 * by their window, and hosts Swing components in separate host windows. luxifyComponent swaps a
 * component out of its parent for a placeholder, builds a dialog or plain host window around it,
 * and binds that window's adapter to the controller connection when one exists. Adapters
 * registered before any controller connection stay unbound until attachConnection binds all of
 * them. UI settings and look-and-feel changes re-run updateComponentTreeUI over every live adapter
 * window. Log texts come from encoded string pools that are decoded on first use and cached.
 */
package com.jetbrains.rdserver.lux.services

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettingsListener
import com.intellij.idea.AppMode
import com.intellij.openapi.MnemonicHelper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.openapi.wm.impl.IdeFrameImpl
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame
import com.intellij.ui.components.JBLabel
import com.intellij.util.IJSwingUtilities
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.LuxImageCache
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxDialogAdapter
import com.jetbrains.rdserver.lux.adapter.LuxFrameAdapter
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import com.jetbrains.rdserver.lux.awt.LuxHostPanelDialog
import com.jetbrains.rdserver.lux.awt.LuxHostPanelWindow
import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import java.awt.Component
import java.awt.Dialog
import java.awt.Frame
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.RootPaneContainer
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Application service whose registries are plain HashMaps and a weak set, with no locking in the
 * shown code; entries come and go with the lifetimes passed to register.
 */
@Service
class LuxHostService : LifetimedService {

  /**
   * Both message-bus subscriptions and the coroutine launch below are tied to the service
   * lifetime, so they stop when the service is disposed.
   */
  constructor() : super() {
    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(1876791330 - 33028, -1876791330 + 6317, 1513705263140L.toInt()))
    ApplicationManager.getApplication().messageBus.subscribe(lifetime, UISettingsListener.TOPIC, UISettingsListener { updateUIForLuxComponents() })
    ApplicationManager.getApplication().messageBus.subscribe(lifetime, LafManagerListener.TOPIC, LafManagerListener { updateUIForLuxComponents() })
    // Removal from the cache is not done inside the callback but deferred to an EDT coroutine;
    // ModalityState.any() lets it run even while a modal dialog is showing.
    imageCache.onItemsRemoved { items ->
      lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        items.forEach { imageCache.remove(it) }
      }
    }
  }

  companion object {
    /**
     * Fills all 51 slots in two passes: the second pass starts at the index the first pass
     * returned, so the two segment streams share one array.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(51).also {
      val next = unpackStrings(it, 0, "", 16, 109, ::stringMask)
      unpackStrings(it, next, "", 30, 94, ::stringMask)
    }
    /**
     * Parallel to encodedStrings by index; a slot is filled on the first decode of that index and
     * reused afterwards.
     */
    private val decodedStrings = arrayOfNulls<String>(51)

    /**
     * Separate three-entry pool, read only by decodeCompanionString for the error message in the
     * instance getter.
     */
    private val companionEncodedStrings: Array<String?> = arrayOfNulls<String>(3).also {
      unpackStrings(it, 0, "", 20, 117, ::companionStringMask)
    }
    private val companionDecodedStrings = arrayOfNulls<String>(3)

    /**
     * Runs once when the companion is initialised; the current FontLayoutService instance is
     * passed into the Lux wrapper before it is replaced.
     */
    init {
      // on a remote development host text layout goes through the Lux font layout service
      if (AppMode.isRemoteDevHost()) {
        FontLayoutService.setInstance(LuxFontLayoutService(FontLayoutService.getInstance()))
      }
    }

    /**
     * Looks up the application service; if the lookup returns null it throws, and the message
     * joins decoded fragments with the class name, its class loader and the current client id, so
     * a missing registration can be traced to a loader and client.
     */
    @JvmStatic
    val instance: LuxHostService
      get() {
        // toInt keeps only the low 32 bits of this Long, and that truncated value is what both
        // decode calls receive as seed.
        val seed = 13677231408347L
        val serviceClass = LuxHostService::class.java
        return ApplicationManager.getApplication().getService(serviceClass)
          ?: throw RuntimeException(decodeCompanionString(-2055570810 + 3696, 2055570810 - 30689, seed.toInt()) + serviceClass.name +
                                    decodeCompanionString(-2055570810 + 3697, 2055570810 - 9217, seed.toInt()) + serviceClass.classLoader +
                                    decodeCompanionString(-2055570810 + 3694, 2055570810 - 7577, seed.toInt()) +
                                    ClientId.currentOrNull + ")")
      }

    // Reads segments of [length][masked chars] from the blob into target, starting at index start; returns the next free index
    private fun unpackStrings(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int, mask: (Int) -> Int): Int {
      // position starts at -1 so the increment at the top of the first iteration lands on 0; later
      // iterations step past the length char read at the end of the previous one.
      var index = start
      // Only the first segment's length comes from a parameter; each later length is the code of
      // the char that follows the previous segment. Example: with firstLength 16, chars 0..15 form
      // the first entry, char 16 gives the next length, and the next entry starts at 17.
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var k = 0
        do {
          // Each char is xored with key xor mask(k), where k counts from 0 within the segment; xor
          // with the same value undoes itself, so this one loop both encodes and decodes.
          chars[k] = (chars[k].code xor (key xor mask(k))).toChar()
          k++
        }
        while (k < chars.size)
        // Interning makes equal decoded texts share one String instance.
        target[index++] = String(chars).intern()
        position += length
        // The loop ends once the cursor reaches or passes the end of the blob, and returns the
        // next unused slot so a further pass can continue there.
        if (position >= blob.length) return index
        length = blob[position].code
      }
    }

    /**
     * Repeats with period 7 over the position within a segment, so positions 2 and 9 get the same
     * mask.
     */
    private fun stringMask(position: Int): Int = when (position % 7) {
      0 -> 28
      1 -> 81
      2 -> 85
      3 -> 20
      4 -> 41
      5 -> 25
      else -> 97
    }

    /**
     * Same period-7 shape as stringMask with its own values, used only for the companion pool.
     */
    private fun companionStringMask(position: Int): Int = when (position % 7) {
      0 -> 33
      1 -> 38
      2 -> 26
      3 -> 44
      4 -> 55
      5 -> 55
      else -> 79
    }

    // Decodes a pooled string once and caches it; the rolling xor keys depend on the call-site constants
    private fun decodeString(selector: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the xor survive, and the result must fall in 0..50 or the array
      // access throws; every caller therefore passes a selector and seed that pair up to a valid
      // slot.
      val index = (selector xor seed xor 0x5f3e) and 0xffff
      // The check and the store are not synchronised; decoding depends only on its inputs, so two
      // threads racing on the same first call would store equal strings.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first char's low byte selects a per-entry key from stringKey, which is then
        // subtracted from both starting keys.
        val tableKey = stringKey(chars[0].code and 0xff)
        val mixed = key xor seed
        // The even key starts from the low byte of key xor seed and the odd key from the second
        // byte; each subtraction wraps modulo 256. Example: a low byte of 10 with a table key of
        // 30 gives -20, which becomes 236.
        var even = (mixed and 0xff) - tableKey
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - tableKey
        if (odd < 0) odd += 256
        // Even positions and odd positions use separate running keys, so the two interleaved
        // streams decode independently.
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor even).toChar()
            // ((even ushr 3) or (even shl 5)) and 0xff rotates the byte right by three bits, then
            // the just-decoded char is mixed in, so each key depends on all earlier decoded chars
            // of its parity. Example: even = 1 rotates to 32 before the xor.
            even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
          }
        }
        // The decoded text is cached under the same index, so later calls return it without
        // running the loop again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    // Same scheme as decodeString, over the companion's own pool
    private fun decodeCompanionString(selector: Int, key: Int, seed: Int): String {
      // The xor constant is sign-extended to Int, but the 0xffff mask keeps only its low 16 bits;
      // the resulting index must lie in 0..2.
      val index = (selector xor seed xor 0xffff8c2d.toInt()) and 0xffff
      if (companionDecodedStrings[index] == null) {
        val chars = companionEncodedStrings[index]!!.toCharArray()
        // Same key derivation as decodeString, but read from companionStringKey.
        val tableKey = companionStringKey(chars[0].code and 0xff)
        val mixed = key xor seed
        var even = (mixed and 0xff) - tableKey
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - tableKey
        if (odd < 0) odd += 256
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
          }
        }
        companionDecodedStrings[index] = String(chars).intern()
      }
      return companionDecodedStrings[index]!!
    }

    /**
     * Maps each value 0..254 to its own entry and everything else to 175; callers mask the
     * argument with 0xff first, so the else branch is reached only for 255.
     */
    private fun stringKey(first: Int): Int = when (first) {
      0 -> 34
      1 -> 173
      2 -> 201
      3 -> 110
      4 -> 27
      5 -> 130
      6 -> 200
      7 -> 155
      8 -> 218
      9 -> 104
      10 -> 188
      11 -> 228
      12 -> 4
      13 -> 40
      14 -> 93
      15 -> 191
      16 -> 160
      17 -> 153
      18 -> 94
      19 -> 83
      20 -> 240
      21 -> 31
      22 -> 161
      23 -> 125
      24 -> 77
      25 -> 68
      26 -> 248
      27 -> 244
      28 -> 122
      29 -> 71
      30 -> 98
      31 -> 28
      32 -> 138
      33 -> 177
      34 -> 145
      35 -> 239
      36 -> 211
      37 -> 65
      38 -> 243
      39 -> 214
      40 -> 9
      41 -> 192
      42 -> 22
      43 -> 246
      44 -> 72
      45 -> 37
      46 -> 26
      47 -> 95
      48 -> 162
      49 -> 29
      50 -> 183
      51 -> 119
      52 -> 85
      53 -> 221
      54 -> 46
      55 -> 187
      56 -> 170
      57 -> 143
      58 -> 117
      59 -> 242
      60 -> 202
      61 -> 96
      62 -> 178
      63 -> 139
      64 -> 99
      65 -> 108
      66 -> 220
      67 -> 249
      68 -> 58
      69 -> 222
      70 -> 157
      71 -> 185
      72 -> 209
      73 -> 92
      74 -> 238
      75 -> 88
      76 -> 230
      77 -> 51
      78 -> 168
      79 -> 216
      80 -> 100
      81 -> 50
      82 -> 60
      83 -> 35
      84 -> 184
      85 -> 84
      86 -> 159
      87 -> 252
      88 -> 15
      89 -> 89
      90 -> 144
      91 -> 224
      92 -> 141
      93 -> 59
      94 -> 103
      95 -> 61
      96 -> 48
      97 -> 150
      98 -> 44
      99 -> 245
      100 -> 42
      101 -> 11
      102 -> 49
      103 -> 64
      104 -> 167
      105 -> 63
      106 -> 227
      107 -> 233
      108 -> 86
      109 -> 156
      110 -> 107
      111 -> 70
      112 -> 3
      113 -> 128
      114 -> 195
      115 -> 190
      116 -> 208
      117 -> 131
      118 -> 7
      119 -> 127
      120 -> 199
      121 -> 69
      122 -> 255
      123 -> 166
      124 -> 217
      125 -> 196
      126 -> 82
      127 -> 198
      128 -> 24
      129 -> 129
      130 -> 137
      131 -> 19
      132 -> 39
      133 -> 109
      134 -> 231
      135 -> 121
      136 -> 106
      137 -> 36
      138 -> 115
      139 -> 57
      140 -> 237
      141 -> 158
      142 -> 118
      143 -> 197
      144 -> 229
      145 -> 14
      146 -> 13
      147 -> 146
      148 -> 6
      149 -> 20
      150 -> 21
      151 -> 254
      152 -> 171
      153 -> 207
      154 -> 87
      155 -> 5
      156 -> 182
      157 -> 232
      158 -> 204
      159 -> 189
      160 -> 140
      161 -> 172
      162 -> 1
      163 -> 73
      164 -> 76
      165 -> 105
      166 -> 113
      167 -> 74
      168 -> 142
      169 -> 56
      170 -> 10
      171 -> 116
      172 -> 133
      173 -> 91
      174 -> 206
      175 -> 55
      176 -> 0
      177 -> 215
      178 -> 80
      179 -> 236
      180 -> 135
      181 -> 90
      182 -> 52
      183 -> 126
      184 -> 225
      185 -> 223
      186 -> 134
      187 -> 186
      188 -> 75
      189 -> 62
      190 -> 41
      191 -> 18
      192 -> 234
      193 -> 253
      194 -> 53
      195 -> 66
      196 -> 79
      197 -> 25
      198 -> 81
      199 -> 47
      200 -> 149
      201 -> 30
      202 -> 97
      203 -> 180
      204 -> 12
      205 -> 176
      206 -> 102
      207 -> 124
      208 -> 32
      209 -> 151
      210 -> 38
      211 -> 120
      212 -> 114
      213 -> 45
      214 -> 213
      215 -> 169
      216 -> 212
      217 -> 163
      218 -> 210
      219 -> 250
      220 -> 33
      221 -> 23
      222 -> 148
      223 -> 2
      224 -> 112
      225 -> 16
      226 -> 181
      227 -> 241
      228 -> 203
      229 -> 251
      230 -> 194
      231 -> 43
      232 -> 8
      233 -> 132
      234 -> 226
      235 -> 174
      236 -> 101
      237 -> 179
      238 -> 78
      239 -> 147
      240 -> 247
      241 -> 154
      242 -> 164
      243 -> 123
      244 -> 235
      245 -> 67
      246 -> 111
      247 -> 219
      248 -> 54
      249 -> 17
      250 -> 165
      251 -> 205
      252 -> 136
      253 -> 152
      254 -> 193
      else -> 175
    }

    /**
     * Same shape as stringKey with a different table; it serves only decodeCompanionString, and
     * its else branch likewise covers only 255.
     */
    private fun companionStringKey(first: Int): Int = when (first) {
      0 -> 205
      1 -> 35
      2 -> 12
      3 -> 202
      4 -> 31
      5 -> 17
      6 -> 74
      7 -> 152
      8 -> 80
      9 -> 157
      10 -> 134
      11 -> 207
      12 -> 79
      13 -> 128
      14 -> 252
      15 -> 51
      16 -> 212
      17 -> 30
      18 -> 21
      19 -> 171
      20 -> 62
      21 -> 183
      22 -> 61
      23 -> 56
      24 -> 130
      25 -> 111
      26 -> 95
      27 -> 253
      28 -> 218
      29 -> 10
      30 -> 174
      31 -> 251
      32 -> 158
      33 -> 177
      34 -> 235
      35 -> 106
      36 -> 196
      37 -> 6
      38 -> 156
      39 -> 241
      40 -> 199
      41 -> 221
      42 -> 201
      43 -> 230
      44 -> 34
      45 -> 112
      46 -> 132
      47 -> 55
      48 -> 54
      49 -> 93
      50 -> 250
      51 -> 81
      52 -> 126
      53 -> 69
      54 -> 232
      55 -> 151
      56 -> 52
      57 -> 84
      58 -> 137
      59 -> 119
      60 -> 108
      61 -> 133
      62 -> 159
      63 -> 87
      64 -> 64
      65 -> 165
      66 -> 65
      67 -> 121
      68 -> 98
      69 -> 27
      70 -> 160
      71 -> 172
      72 -> 141
      73 -> 99
      74 -> 176
      75 -> 66
      76 -> 239
      77 -> 77
      78 -> 58
      79 -> 107
      80 -> 11
      81 -> 116
      82 -> 188
      83 -> 59
      84 -> 244
      85 -> 22
      86 -> 224
      87 -> 225
      88 -> 122
      89 -> 166
      90 -> 13
      91 -> 169
      92 -> 136
      93 -> 125
      94 -> 118
      95 -> 161
      96 -> 213
      97 -> 182
      98 -> 109
      99 -> 37
      100 -> 155
      101 -> 117
      102 -> 204
      103 -> 103
      104 -> 234
      105 -> 227
      106 -> 101
      107 -> 197
      108 -> 208
      109 -> 203
      110 -> 47
      111 -> 41
      112 -> 131
      113 -> 238
      114 -> 147
      115 -> 16
      116 -> 3
      117 -> 92
      118 -> 9
      119 -> 72
      120 -> 75
      121 -> 82
      122 -> 220
      123 -> 124
      124 -> 39
      125 -> 86
      126 -> 215
      127 -> 104
      128 -> 33
      129 -> 190
      130 -> 248
      131 -> 67
      132 -> 91
      133 -> 32
      134 -> 144
      135 -> 68
      136 -> 209
      137 -> 102
      138 -> 138
      139 -> 0
      140 -> 254
      141 -> 214
      142 -> 110
      143 -> 8
      144 -> 83
      145 -> 150
      146 -> 24
      147 -> 28
      148 -> 40
      149 -> 167
      150 -> 228
      151 -> 113
      152 -> 19
      153 -> 49
      154 -> 105
      155 -> 233
      156 -> 143
      157 -> 97
      158 -> 38
      159 -> 246
      160 -> 129
      161 -> 120
      162 -> 88
      163 -> 100
      164 -> 5
      165 -> 139
      166 -> 149
      167 -> 245
      168 -> 18
      169 -> 142
      170 -> 249
      171 -> 189
      172 -> 164
      173 -> 240
      174 -> 184
      175 -> 46
      176 -> 15
      177 -> 195
      178 -> 170
      179 -> 135
      180 -> 7
      181 -> 50
      182 -> 63
      183 -> 247
      184 -> 255
      185 -> 26
      186 -> 186
      187 -> 178
      188 -> 70
      189 -> 175
      190 -> 216
      191 -> 206
      192 -> 229
      193 -> 217
      194 -> 181
      195 -> 231
      196 -> 242
      197 -> 89
      198 -> 4
      199 -> 185
      200 -> 43
      201 -> 193
      202 -> 76
      203 -> 191
      204 -> 146
      205 -> 200
      206 -> 219
      207 -> 71
      208 -> 20
      209 -> 57
      210 -> 85
      211 -> 123
      212 -> 44
      213 -> 226
      214 -> 53
      215 -> 194
      216 -> 154
      217 -> 29
      218 -> 42
      219 -> 25
      220 -> 198
      221 -> 115
      222 -> 45
      223 -> 90
      224 -> 222
      225 -> 148
      226 -> 187
      227 -> 48
      228 -> 36
      229 -> 162
      230 -> 237
      231 -> 114
      232 -> 180
      233 -> 60
      234 -> 96
      235 -> 168
      236 -> 173
      237 -> 94
      238 -> 243
      239 -> 223
      240 -> 140
      241 -> 163
      242 -> 236
      243 -> 14
      244 -> 211
      245 -> 145
      246 -> 73
      247 -> 153
      248 -> 127
      249 -> 78
      250 -> 210
      251 -> 2
      252 -> 1
      253 -> 192
      254 -> 23
      else -> 179
    }
  }

  /**
   * Exposes the LifetimedService lifetime that scopes the subscriptions, the image-cache coroutine
   * and nothing registered per component.
   */
  val lifetime: Lifetime
    get() = serviceLifetime

  private val logger = Logger.getInstance(LuxHostService::class.java)
  /**
   * A second logger whose category is a decoded prefix joined with the class name; enabling trace
   * on it alone turns on the Throwable stack dumps in luxifyComponent and bindIfPossible.
   */
  private val paranoidLogger = Logger.getInstance(decodeString(1876791330 - 33031, 1876791330 - 27255, 1513705263140L.toInt()) + LuxHostService::class.java.name)
  /**
   * Set only by postponeWelcomeFrameShowing and never reset in this class, so every later
   * attachConnection repeats the showIfNoProjectOpened call.
   */
  private var welcomeFramePostponed = false
  /**
   * Post-incremented in register, so ids start at 0 and are never handed out twice unless the Int
   * wraps past its maximum into negatives.
   */
  private var componentCounter = 0
  /**
   * Id-to-adapter registry; addUnique in register ties each entry to the lifetime given there.
   */
  private val adapters = HashMap<Int, LuxComponentAdapter>()
  /**
   * Reverse index from host window to adapter, used by getAdapterByWindow and wrapWindowToLxRef.
   */
  private val windowToAdapter = HashMap<Window, LuxComponentAdapter>()
  val imageCache: LuxImageCache.Backend = LuxImageCache.Backend()
  /**
   * Weak set, so marking a window with doNotLuxifyWindow does not keep that window reachable.
   */
  private val ignoredWindows = ContainerUtil.createWeakSet<Window>()

  /**
   * Only sets the flag; the frame is shown later by showWelcomeFrameIfPostponed, from
   * attachConnection or a direct call.
   */
  fun postponeWelcomeFrameShowing() {
    val seed = 44740931457355L
    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(257159340 - 8752, -257159340 - 1036, seed.toInt()))
    welcomeFramePostponed = true
  }

  fun showWelcomeFrameIfPostponed() {
    val seed = 94986990784073L
    if (!welcomeFramePostponed) return
    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(-505930200 + 13141, -505930200 + 19225, seed.toInt()))
    WelcomeFrame.showIfNoProjectOpened()
  }

  /**
   * Non-controller connections are logged as errors and otherwise ignored. For a controller
   * connection, the postponed welcome frame is shown first, then every adapter registered so far
   * is offered to bindIfPossible, which binds adapters created while no controller was attached.
   */
  internal fun attachConnection(connection: LuxHostConnection) {
    val seed = 21176157094080L
    if (!connection.isControllerConnection) {
      logger.error(decodeString(1968278190 + 38212, 1968278190 + 52813, seed.toInt()))
      return
    }
    showWelcomeFrameIfPostponed()


    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(1968278190 + 38213, 1968278190 + 60007, seed.toInt()) + connection)

    adapters.values.forEach { bindIfPossible(it) }
  }

  /**
   * Does nothing without a controller connection. Otherwise it refreshes the component tree UI of
   * each live adapter window under the controller's client id.
   */
  private fun updateUIForLuxComponents() {
    val seed = 30485395278813L
    val instance = LuxHostConnection.getControllerInstance()
    if (instance == null) {
      logger.takeIf { it.isTraceEnabled }?.trace(decodeString(-282586920 + 17428, 282586920 - 20226, seed.toInt()))
      return
    }
    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(-282586920 + 17435, 282586920 - 8317, seed.toInt()))

    ClientId.withExplicitClientId(instance.session.clientId) {
      // toList() iterates over a snapshot, so adapters added or removed by the UI update do not
      // disturb the loop.
      adapters.values.toList().forEach { adapter ->

        // filter out windows that are dead already
        if (!adapter.lifetime.isAlive) return@forEach

        IJSwingUtilities.updateComponentTreeUI(adapter.window)
      }
    }
  }

  /**
   * IdeFrameImpl windows and windows passed to doNotLuxifyWindow are never bound; every other
   * adapter is.
   */
  private fun shouldBindAdapter(adapter: LuxComponentAdapter): Boolean {
    val window = adapter.window
    if (window is IdeFrameImpl) return false

    return !ignoredWindows.contains(window)
  }

  /**
   * Affects only later calls to bindIfPossible; an adapter that is already bound stays bound.
   */
  fun doNotLuxifyWindow(window: Window) {
    val seed = 60836154899008L
    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(-2056881510 + 10962, 2056881510 - 22660, seed.toInt()) + window)
    ignoredWindows.add(window)
  }

  /**
   * Hosts component in a new host window for the given lifetime. A dead lifetime only logs an
   * error and the method carries on. If the component has a parent, a placeholder takes its place
   * there. Owner choice, in order: explicitOwner, the parent's window, the last modal Dialog, then
   * a visible IDE frame. On termination the window is disposed, and trackVisibility mirrors the
   * placeholder's showing state into the host.
   */
  fun luxifyComponent(
    lifetime: Lifetime,
    component: Component,
    fosterParent: Component? = null,
    explicitOwner: java.awt.Window? = null,
    trackVisibility: Boolean = false,
    useDialogHost: Boolean = true,
    layoutSource: LuxLayoutSource = LuxLayoutSource.Frontend
  ): LuxPanelAdapter {
    val seed = 30501608373886L
    if (lifetime.isNotAlive) {
      logger.error(decodeString(-1249359240 + 5854, -1249359240 - 5278, seed.toInt()))
    }
    // The paranoid logger below records a Throwable so the caller's stack appears in the trace.
    logger.takeIf { it.isTraceEnabled }?.trace(decodeString(-1249359240 + 5855, 1249359240 + 5277, seed.toInt()) + component)

    paranoidLogger.takeIf { it.isTraceEnabled }?.let { paranoidLogger ->
      paranoidLogger.trace(Throwable())
    }

    // parent is captured before substituteComponent removes the component from it; the owner
    // lookup and the foster parent both rely on this original parent.
    val parent = component.parent
    // Only components that already have a parent get a placeholder, so trackVisibility has no
    // effect on parentless components.
    val substituted = if (parent != null) substituteComponent(lifetime, component) else null
    MnemonicHelper.init(component)
    val owner = if (parent != null) SwingUtilities.windowForComponent(parent) else null

    // logger.assertTrue logs on failure but does not stop the call: a Lux host window is not
    // expected to own another host.
    logger.assertTrue(owner !is LuxWindowWithAdapter, decodeString(-1249359240 + 5856, 1249359240 + 12545, seed.toInt()))
    // Example: explicitOwner is null, the component has no parent and a modal Dialog is open, so
    // the most recent modal Dialog becomes the owner.
    val finalOwner = explicitOwner ?: owner
      ?: LaterInvocator.getCurrentModalEntities().filterIsInstance<Dialog>().lastOrNull()
    val window: Window = if (useDialogHost) {
      // The dialog host accepts only a Frame or Dialog owner. Any other owner, such as a plain
      // Window, is replaced by fallbackParentWindow(); the plain-window host takes any owner.
      LuxHostPanelDialog(lifetime, finalOwner as? Frame ?: finalOwner as? Dialog ?: fallbackParentWindow(), component, parent, layoutSource)
    }
    else {
      LuxHostPanelWindow(lifetime, finalOwner ?: fallbackParentWindow(), component, parent, layoutSource)
    }
    logger.takeIf { it.isTraceEnabled }?.let {
      it.trace(decodeString(-1249359240 + 5858, -1249359240 - 3341, seed.toInt()) + window +
               decodeString(-1249359240 + 5859, -1249359240 - 22, seed.toInt()) + explicitOwner +
               decodeString(-1249359240 + 5860, -1249359240 + 4337, seed.toInt()) + window.parent)
    }
    // The cast assumes both host window types implement LuxWindowWithAdapter. Binding happens here
    // only if a controller connection already exists; otherwise attachConnection binds the adapter
    // later.
    bindIfPossible((window as LuxWindowWithAdapter).adapter)

    // The foster parent is the explicit argument if given, else the original parent, which may be
    // null.
    UIUtil.setFosterParent(window, fosterParent ?: parent)

    lifetime.onTerminationIfAlive {
      val terminationSeed = 136912450232628L
      logger.takeIf { it.isTraceEnabled }?.trace(decodeString(1777702410 + 59417, 1777702410 + 53300, terminationSeed.toInt()) + window +
                                                 decodeString(1777702410 + 59414, -1777702410 - 41940, terminationSeed.toInt()) + component)
      // The foster parent is cleared before dispose, so the disposed window keeps no link to it.
      UIUtil.setFosterParent(window, null)
      window.dispose()
      // A parentless component was placed straight into the host window. If it is still there at
      // termination it is detached, because no placeholder bracket exists to restore it.
      if (parent == null && SwingUtilities.isDescendingFrom(component, window)) {
        component.parent.remove(component)
      }
    }

    if (trackVisibility && substituted != null) {
      // Each change in whether the placeholder is showing switches the host window's content pane
      // visibility for the rest of the lifetime.
      substituted.showingProperty().advise(lifetime) { visible ->
        val visibilitySeed = 64696148907817L
        logger.takeIf { it.isTraceEnabled }?.trace(
          decodeString(1056555270 - 47307, 1056555270 - 49107, visibilitySeed.toInt()) + component +
          decodeString(1056555270 - 47308, 1056555270 - 25266, visibilitySeed.toInt()) +
          (if (!visible) decodeString(1056555270 - 47306, -1056555270 + 23084, visibilitySeed.toInt()) else "") +
          decodeString(1056555270 - 47309, 1056555270 - 47306, visibilitySeed.toInt()))
        (window as RootPaneContainer).contentPane.isVisible = visible
      }
    }

    // After the cast above, window is smart-cast to LuxWindowWithAdapter, so its adapter is
    // returned directly.
    return window.adapter
  }

  private fun fallbackParentWindow(): JFrame {
    return WindowManagerEx.getInstanceEx().findVisibleFrame()
  }

  /**
   * The first bracket block runs now if the lifetime is alive and swaps the component out for the
   * placeholder. The second block runs on termination under the local client id. It removes the
   * component from wherever it is by then, normally the host window, and puts it back only if the
   * placeholder is still in the original parent. It then clears the marker property on both
   * components.
   */
  private fun substituteComponent(lifetime: Lifetime, component: Component): Component {
    val replacement = generatePlaceholder(component)
    val parent = component.parent

    lifetime.bracketIfAlive({
                              val seed = 126017815382106L
                              logger.takeIf { it.isTraceEnabled }?.trace(decodeString(-819973920 - 55701, -820104990 + 53504, seed.toInt()) + component)
                              (component as? JComponent)?.putClientProperty(decodeString(-819973920 - 55692, 820104990 - 56331, seed.toInt()), true)
                              replacement.putClientProperty(decodeString(-819973920 - 55691, 819973920 + 53472, seed.toInt()), true)
                              // Removal comes before adding the placeholder, so the parent never
                              // holds both at once.
                              parent.remove(component)
                              parent.add(replacement)
                            }, {
                              ClientId.withExplicitClientId(ClientId.localId) {
                                val seed = 105606093234770L
                                logger.takeIf { it.isTraceEnabled }?.trace(decodeString(1437313620 + 37642, -1437313620 - 27586, seed.toInt()) + component)
                                val componentParent = component.parent
                                componentParent?.remove(component)
                                // If something else has already moved the placeholder out of the
                                // parent, the component is not re-added there.
                                if (replacement.parent == parent) {
                                  parent.remove(replacement)
                                  parent.add(component)
                                }
                                (component as? JComponent)?.putClientProperty(decodeString(1437313620 + 37641, -1437313620 - 35748, seed.toInt()), null)
                                replacement.putClientProperty(decodeString(1437313620 + 37641, -1437313620 - 35748, seed.toInt()), null)
                              }
                            })

    return replacement
  }

  /**
   * Builds a centred label from a bundle message inside a panel that copies the component's bounds
   * and background, so the placeholder covers the same area.
   */
  private fun generatePlaceholder(component: Component): JComponent {
    val seed = 76144034346283L
    val label = JBLabel(SplitBackendBundle.message(decodeString(-1440852510 - 11226, 1440852510 + 20039, seed.toInt()))).apply {
      horizontalAlignment = SwingConstants.CENTER
    }

    return JBUI.Panels.simplePanel(label).apply {
      bounds = component.bounds
      background = component.background
    }
  }

  /**
   * Returns a new id and registers the adapter under both that id and its window, each entry tied
   * to the given lifetime.
   */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = componentCounter++
    adapters.addUnique(lifetime, id, adapter)

    windowToAdapter.addUnique(lifetime, adapter.window, adapter)
    return id
  }

  /**
   * Skips windows excluded by shouldBindAdapter. Without a controller connection it only traces
   * and returns, and the adapter stays unbound until attachConnection binds it.
   */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    if (!shouldBindAdapter(adapter)) return

    val seed = 67348295653135L
    val instance = LuxHostConnection.getControllerInstance()
    if (instance == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-1086439230 - 63663, -1086439230 - 60806, seed.toInt()) + adapter +
                     decodeString(-1086439230 - 63664, -1086439230 - 65100, seed.toInt()))
      }
      paranoidLogger.takeIf { it.isTraceEnabled }?.let { it.trace(Throwable()) }
      return
    }

    adapter.bindTo(instance)
  }

  fun getAdapterByWindow(window: Window?): LuxComponentAdapter? {
    // The cast widens the key type so a nullable window can be looked up directly.
    return (windowToAdapter as Map<Window?, LuxComponentAdapter>)[window]
  }

  /**
   * Branch order matters: IDE frames map to LxIdeFrameRef, and any other Frame maps to a non-Lux
   * ref even if it has an adapter. Only registered non-Frame windows get LxLuxWindowRef with their
   * adapter's luxId, and null maps to null.
   */
  fun wrapWindowToLxRef(window: Window?): LxWindowRef? {
    val adapter = (windowToAdapter as Map<Window?, LuxComponentAdapter>)[window]

    return when {
      window == null -> null
      window is IdeFrame -> LxIdeFrameRef()
      window is Frame -> LxNonLuxWindowRef()
      adapter != null -> LxLuxWindowRef(adapter.luxId)
      else -> LxNonLuxWindowRef()
    }
  }

  /**
   * Returns null for unknown ids and for ids whose registration lifetime has ended.
   */
  fun getAdapter(id: Int): LuxComponentAdapter? {
    return adapters[id]
  }

  /**
   * Picks a frame adapter whose window is an IdeFrameImpl; HashMap iteration order decides which
   * one if several exist.
   */
  fun getMainWindow(): LuxFrameAdapter? {
    return adapters.values.filterIsInstance<LuxFrameAdapter>().find { it.window is IdeFrameImpl }
  }

  /**
   * Returns the first modal dialog adapter in HashMap iteration order, which is unspecified when
   * several modal dialogs are registered.
   */
  fun getCurrentModalWindow(): LuxDialogAdapter? {
    return adapters.values.filterIsInstance<LuxDialogAdapter>().firstOrNull { it.isModal }
  }

}
