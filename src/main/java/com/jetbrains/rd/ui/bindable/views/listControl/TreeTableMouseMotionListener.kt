/*
 * Turns mouse motion over a BeTreeTable into row selection, so the row under the pointer becomes
 * selected while no more than one row is selected. mouseMoved drops events whose screen location
 * matches the stored one. It treats the first event that gets through only as engagement, and it
 * skips motion while the selection button is held. Around each selection change it sets a client
 * property to true and then back to false. That property's key comes from a companion string
 * table, which decodeString decodes on first use and then caches.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.util.ui.UIUtil
import java.awt.Point
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter

class TreeTableMouseMotionListener(private val treeTable: BeTreeTable) : MouseMotionAdapter() {
  /**
   * Set by the first motion that passes the location check, and again at the end of every handled
   * move; no shown code resets it to false.
   */
  private var myIsEngaged = false
  /**
   * Starts at -2, which rowAtPoint never returns (it gives -1 or a valid index), so the first real
   * row always differs from it.
   */
  private var myLastSelectedIndex = -2
  /**
   * Screen location recorded on the first event; isMouseMoved compares later events against it.
   */
  private var myLastMouseLocation: Point? = null

  /**
   * The first call stores the location and reports no movement. Later calls return true whenever
   * the location differs from the stored point.
   */
  private fun isMouseMoved(location: Point): Boolean {
    if (myLastMouseLocation == null) {
      myLastMouseLocation = location
      return false
    }
    else {
      return myLastMouseLocation != location
    }
  }

  override fun mouseMoved(e: MouseEvent) {
    // The change check uses screen coordinates, but row lookup below uses the component-relative
    // e.point.
    if (!isMouseMoved(e.locationOnScreen)) {
      return
    }

    val point = e.point
    // The first move after the check passes only engages the listener, so no row changes on that
    // event.
    if (!myIsEngaged) {
      myIsEngaged = true
      return
    }

    // With the selection button down, the event is left alone, so hover never overrides a drag or
    // click selection.
    if (UIUtil.isSelectionButtonDown(e)) {
      myIsEngaged = true
      return
    }

    // Hover selection runs only with zero or one selected rows, which leaves a multi-row selection
    // intact.
    if (treeTable.selectedRowCount <= 1) {
      val row = treeTable.rowAtPoint(point)
      // Moving within the same row does nothing. For example, after row 3 is selected, further
      // moves over row 3 are skipped until the pointer reaches another row.
      if (row != myLastSelectedIndex) {
        // rowAtPoint gives -1 when the pointer is below the last row; in that case the selection
        // stays unchanged.
        if (row >= 0) {
          // The property is true only while setRowSelectionInterval runs, then reset to false
          // below. Both keys come from decodeString with the same key argument.
          treeTable.putClientProperty(decodeString(1386458460 - 33215, -1386458460 + 14829, 88082575741969L.toInt()), true)
          treeTable.setRowSelectionInterval(row, row)
          treeTable.putClientProperty(decodeString(1386458460 - 33216, 1386458460 - 25695, 88082575741969L.toInt()), false)
          myLastSelectedIndex = row
        }
      }
    }
    // Reached on every move past the early returns, including moves that selected nothing.
    myIsEngaged = true
  }

  companion object {
    /**
     * Holds the masked chunks produced by unpackStrings; it has four slots, filled in order.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with the same indices as encryptedStrings; each slot is decoded at most
     * once.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(4)
      val count = unpackStrings("", 9, 93, strings, 0)
      // The second call continues at the index the first call returned, so its chunks follow on
      // without overwriting.
      unpackStrings("", 12, 96, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(4)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each of them.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk is firstLength characters long. Each later chunk is preceded by one
      // character whose code is its length. For example, with firstLength 9, characters 0 to 8
      // form chunk one, character 9 gives the next length L, and characters 10 to 9+L follow.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var i = 0
        do {
          // The mask cycles with period 7 over the position in the chunk, and it is combined with
          // key before the XOR.
          val mask = when (i % 7) {
            0 -> 115
            1 -> 99
            2 -> 3
            3 -> 20
            4 -> 96
            5 -> 97
            else -> 85
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
          i++
        } while (i < chars.size)
        // Each unmasked chunk goes into the next free slot; the count returned tells the caller
        // where the next call should start.
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return count
        }
        // The length character is consumed here, so offset then points at the first character of
        // the next chunk.
        length = data[offset].code
        offset++
      }
    }

    // Decodes and caches an entry of the packed string table.
    private fun decodeString(id: Int, salt: Int, key: Int): String {
      // The slot index comes from id, key and a constant mixed by XOR, and is limited to 16 bits.
      // It must fall within the four slots.
      val index = (id xor key xor 0x7f8e) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the stored first character picks a shift from a 256-entry table; values
        // outside 0 to 254 use the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 53
          1 -> 70
          2 -> 250
          3 -> 58
          4 -> 23
          5 -> 54
          6 -> 119
          7 -> 247
          8 -> 196
          9 -> 74
          10 -> 98
          11 -> 209
          12 -> 7
          13 -> 241
          14 -> 240
          15 -> 48
          16 -> 183
          17 -> 211
          18 -> 6
          19 -> 38
          20 -> 46
          21 -> 245
          22 -> 9
          23 -> 187
          24 -> 145
          25 -> 166
          26 -> 116
          27 -> 141
          28 -> 253
          29 -> 72
          30 -> 103
          31 -> 37
          32 -> 40
          33 -> 193
          34 -> 34
          35 -> 97
          36 -> 100
          37 -> 220
          38 -> 225
          39 -> 153
          40 -> 229
          41 -> 217
          42 -> 135
          43 -> 92
          44 -> 150
          45 -> 158
          46 -> 248
          47 -> 51
          48 -> 33
          49 -> 77
          50 -> 0
          51 -> 106
          52 -> 31
          53 -> 8
          54 -> 232
          55 -> 59
          56 -> 127
          57 -> 86
          58 -> 157
          59 -> 144
          60 -> 15
          61 -> 19
          62 -> 114
          63 -> 255
          64 -> 91
          65 -> 197
          66 -> 181
          67 -> 174
          68 -> 231
          69 -> 160
          70 -> 201
          71 -> 88
          72 -> 132
          73 -> 140
          74 -> 151
          75 -> 83
          76 -> 227
          77 -> 249
          78 -> 4
          79 -> 191
          80 -> 78
          81 -> 90
          82 -> 18
          83 -> 80
          84 -> 104
          85 -> 120
          86 -> 49
          87 -> 28
          88 -> 235
          89 -> 71
          90 -> 25
          91 -> 213
          92 -> 85
          93 -> 180
          94 -> 108
          95 -> 39
          96 -> 126
          97 -> 123
          98 -> 81
          99 -> 13
          100 -> 164
          101 -> 161
          102 -> 182
          103 -> 175
          104 -> 96
          105 -> 147
          106 -> 107
          107 -> 1
          108 -> 233
          109 -> 188
          110 -> 242
          111 -> 35
          112 -> 22
          113 -> 228
          114 -> 63
          115 -> 5
          116 -> 221
          117 -> 10
          118 -> 194
          119 -> 238
          120 -> 41
          121 -> 43
          122 -> 65
          123 -> 173
          124 -> 154
          125 -> 224
          126 -> 184
          127 -> 223
          128 -> 246
          129 -> 176
          130 -> 73
          131 -> 29
          132 -> 93
          133 -> 3
          134 -> 179
          135 -> 82
          136 -> 121
          137 -> 14
          138 -> 89
          139 -> 52
          140 -> 105
          141 -> 61
          142 -> 110
          143 -> 26
          144 -> 142
          145 -> 47
          146 -> 189
          147 -> 208
          148 -> 117
          149 -> 66
          150 -> 130
          151 -> 195
          152 -> 99
          153 -> 30
          154 -> 124
          155 -> 44
          156 -> 36
          157 -> 218
          158 -> 118
          159 -> 67
          160 -> 95
          161 -> 205
          162 -> 12
          163 -> 149
          164 -> 129
          165 -> 109
          166 -> 138
          167 -> 215
          168 -> 55
          169 -> 185
          170 -> 79
          171 -> 163
          172 -> 152
          173 -> 125
          174 -> 199
          175 -> 244
          176 -> 20
          177 -> 134
          178 -> 128
          179 -> 136
          180 -> 50
          181 -> 113
          182 -> 170
          183 -> 202
          184 -> 169
          185 -> 230
          186 -> 60
          187 -> 159
          188 -> 94
          189 -> 17
          190 -> 219
          191 -> 251
          192 -> 168
          193 -> 204
          194 -> 76
          195 -> 252
          196 -> 203
          197 -> 226
          198 -> 111
          199 -> 165
          200 -> 131
          201 -> 32
          202 -> 115
          203 -> 16
          204 -> 68
          205 -> 236
          206 -> 172
          207 -> 143
          208 -> 155
          209 -> 137
          210 -> 216
          211 -> 167
          212 -> 162
          213 -> 254
          214 -> 243
          215 -> 42
          216 -> 102
          217 -> 87
          218 -> 139
          219 -> 62
          220 -> 2
          221 -> 122
          222 -> 69
          223 -> 177
          224 -> 11
          225 -> 156
          226 -> 198
          227 -> 57
          228 -> 234
          229 -> 237
          230 -> 192
          231 -> 112
          232 -> 171
          233 -> 64
          234 -> 21
          235 -> 212
          236 -> 146
          237 -> 206
          238 -> 84
          239 -> 148
          240 -> 45
          241 -> 178
          242 -> 239
          243 -> 75
          244 -> 207
          245 -> 186
          246 -> 222
          247 -> 214
          248 -> 27
          249 -> 101
          250 -> 200
          251 -> 210
          252 -> 133
          253 -> 24
          254 -> 190
          else -> 56
        }
        // The low byte of salt xor key seeds the key for even positions, and the next byte seeds
        // the key for odd positions.
        val mixed = salt xor key
        // Subtracting the shift can go negative, so 256 is added back. For example, a byte of 10
        // with shift 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenKey).toChar()
            // Each key is rotated right by 3 within 8 bits and then XORed with the decoded
            // character. Every output therefore depends on the earlier characters at the same
            // parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching the result means later calls with the same index skip the decoding and return
        // this interned string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
