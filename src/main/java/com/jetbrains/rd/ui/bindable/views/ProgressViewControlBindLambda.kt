/*
 * Renders a progress model into a Swing panel, rebuilding the panel's children each time it is
 * invoked with a new progress value. The invoke method clears resultPanel, then picks a layout by
 * the progress subtype: either a bare indeterminate bar, or a grid with an optional label row, a
 * determinate bar and an optional second label row. The bars and labels in that grid follow the
 * model through subscriptions bound to the same lifetime. Layout constraint strings come from the
 * companion's decrypt, which reads a 12-slot table filled once by unpack in the companion's init
 * block and caches each decoded string.
 */
package com.jetbrains.rd.ui.bindable.views

import com.jetbrains.ide.model.uiautomation.AbstractProgress
import com.jetbrains.ide.model.uiautomation.BeProgress
import com.jetbrains.ide.model.uiautomation.CancelableProgress
import com.jetbrains.ide.model.uiautomation.DefiniteProgress
import com.jetbrains.ide.model.uiautomation.IndefiniteProgress
import com.jetbrains.ide.model.uiautomation.TaskProgress
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JPanel
import javax.swing.JProgressBar
import net.miginfocom.swing.MigLayout

/**
 * Implements Function1 so an instance can be passed wherever an (AbstractProgress?) -> Unit
 * callback is expected. It replaces the contents of resultPanel on each call, and lifetime bounds
 * every subscription it opens.
 */
internal class ProgressViewControlBindLambda(private val resultPanel: JPanel, private val viewModel: BeProgress, private val lifetime: Lifetime, private val receiver: ProgressViewControl) :
  Function1<AbstractProgress?, Unit> {
  override operator fun invoke(it: AbstractProgress?) {
    // Truncates the long to its low 32 bits. The same key goes to every decrypt call below, so
    // changing it changes every slot index and every decoded text.
    val key = 69183312149164L.toInt()
    
    // Dropping all old children first means each invocation replaces the previous progress view
    // instead of stacking a new one beside it.
    resultPanel.removeAll()
    
    if (it == null) {
      // Swing does not re-lay out or repaint after removeAll by itself, so without these a cleared
      // panel could keep showing the old bar.
      resultPanel.revalidate()
      resultPanel.repaint()
      return
    }
    
    // Kotlin takes the first matching branch, so a value that matches several of these types is
    // handled by the earliest one.
    when (it) {
      is IndefiniteProgress -> {
        val progressBar = JProgressBar()
        progressBar.isIndeterminate = true
        
        viewModel.bindDefaultProperties(lifetime, progressBar)
        resultPanel.add(progressBar, decrypt(21056910, 21064622, key))
      }
      
      is CancelableProgress -> {
      }
      
      is DefiniteProgress -> {
        val panel = BeComponents.getNewGridInstance()
        // panelConstraints starts with one piece. The task-name row is prepended and the step-name
        // row appended, which keeps the pieces in the same order as the rows added to the grid.
        var panelConstraints = decrypt(21056911, 21063203, key)
        it.taskName?.let { taskName ->
          panel.add(taskName.getView(lifetime, receiver.project), decrypt(21056908, -21053415, key))
          panelConstraints = decrypt(21056909, -21062641, key) + panelConstraints
        }
        
        val progressBar = JProgressBar()
        // Updates the bar's foreground whenever viewModel.color changes, until lifetime ends.
        viewModel.color.advise(lifetime) { color ->
          progressBar.foreground = color
        }
        panel.add(progressBar, decrypt(21056906, 21061867, key))
        progressBar.isBorderPainted = true
        // Fraction is scaled to the bar's default 0 to 100 range and truncated toward zero, so
        // 0.425 becomes 42.5 and then 42.
        it.fraction.advise(lifetime) { fraction ->
          progressBar.value = (fraction * 100).toInt()
        }
        
        it.stepName?.let { stepName ->
          panel.add(stepName.getView(lifetime, receiver.project), decrypt(21056907, 21062219, key))
          panelConstraints += decrypt(21056904, -21050985, key)
        }
        
        (panel.layout as? MigLayout)?.rowConstraints = panelConstraints
        resultPanel.add(panel, decrypt(21056905, 21052486, key))
        
        viewModel.bindDefaultProperties(lifetime, panel)
      }
      
      is TaskProgress -> {
        val panel = BeComponents.getNewGridInstance()
        var panelConstraints = decrypt(21056902, 21050445, key)
        val header = it.taskModel.header
        // The header row is added only if the header has a value right now. A header that is null
        // here gets no label even if it gains a value later, because this branch runs once per
        // invoke.
        if (header?.value != null) {
          val label = label(header.value!!)
          // After the label is created, its text follows later header changes for the lifetime.
          header.advise(lifetime) { text ->
            label.text.set(text)
          }
          panel.add(label.getView(lifetime, receiver.project), decrypt(21056907, 21062219, key))
          panelConstraints = decrypt(21056903, -21047539, key) + panelConstraints
        }
        
        val progressBar = JProgressBar()
        viewModel.color.advise(lifetime) { color ->
          progressBar.foreground = color
        }
        panel.add(progressBar, decrypt(21056900, 21047863, key))
        progressBar.isBorderPainted = true
        // Progress is converted with toInt and set as is, without the scaling used for fraction
        // above. The bar's default model keeps any value inside its 0 to 100 range.
        it.taskModel.progress.advise(lifetime) { progress ->
          progressBar.value = progress.toInt()
        }
        
        val description = it.taskModel.description
        // Same rule as the header: the description row appears only if the description already has
        // a value.
        if (description?.value != null) {
          val label = label(description.value!!)
          description.advise(lifetime) { text ->
            label.text.set(text)
          }
          panel.add(label.getView(lifetime, receiver.project), decrypt(21056907, 21062219, key))
          panelConstraints += decrypt(21056901, -21059810, key)
        }
        
        (panel.layout as? MigLayout)?.rowConstraints = panelConstraints
        resultPanel.add(panel, decrypt(21056905, 21052486, key))
        
        viewModel.bindDefaultProperties(lifetime, panel)
      }
      
      else -> {
      }
    }
    // Runs after every non-null branch, including those that add nothing, so the cleared panel is
    // always laid out and repainted.
    resultPanel.revalidate()
    resultPanel.repaint()
  }
  companion object {
    /**
     * encrypted holds the packed strings by slot. decrypted caches the decoded text at the same
     * index and stays null until that slot is first requested.
     */
    private val encrypted: Array<String?>
    private val decrypted: Array<String?>
    
    init {
      val table = arrayOfNulls<String>(12)
      // The second call starts at the slot count returned by the first, so the two blocks fill one
      // table back to back with no gap.
      val count = unpack("", 5, 72, table, 0)
      unpack("", 17, 110, table, count)
      encrypted = table
      decrypted = arrayOfNulls(12)
    }
    
    // Splits a packed block into segments (the first one of known length, each further one prefixed
    // by its length char) and unmasks every segment with the block key.
    private fun unpack(data: String, firstLength: Int, blockKey: Int, target: Array<String?>, start: Int): Int {
      // The mask index cycles every 7 characters and is combined with the block key, so the same
      // character decodes differently depending on its position mod 7.
      val masks = intArrayOf(6, 122, 70, 81, 114, 51, 23)
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val cs = data.substring(position, position + length).toCharArray()
        var x = 0
        do {
          cs[x] = (cs[x].code xor (blockKey xor masks[x % 7])).toChar()
          x++
        } while (x < cs.size)
        // Interning lets equal decoded strings share one instance.
        target[count++] = String(cs).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        // The character right after a segment holds the next segment's length as its code. It is
        // skipped before that segment is read.
        length = data[position].code
        position++
      }
    }
    
    // Decrypts the constant in the slot chosen by id and key, caching the result.
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, and the result must fall inside the 12-entry tables.
      val index = (id xor key xor 0xfffff722.toInt()) and 0xffff
      // A slot that was already decoded is returned without decoding it again.
      decrypted[index]?.let { return it }
      val cs = encrypted[index]!!.toCharArray()
      // The shift is chosen by the low byte of the first character while it is still encoded.
      // Values 0 to 254 each have their own entry, and 255 falls to the else branch.
      val shift = 
        when (cs[0].code and 0xff) {
        0 -> 214
        1 -> 134
        2 -> 79
        3 -> 27
        4 -> 175
        5 -> 210
        6 -> 118
        7 -> 251
        8 -> 140
        9 -> 222
        10 -> 196
        11 -> 100
        12 -> 137
        13 -> 205
        14 -> 18
        15 -> 223
        16 -> 40
        17 -> 25
        18 -> 104
        19 -> 28
        20 -> 163
        21 -> 65
        22 -> 41
        23 -> 78
        24 -> 133
        25 -> 202
        26 -> 103
        27 -> 168
        28 -> 6
        29 -> 166
        30 -> 76
        31 -> 200
        32 -> 67
        33 -> 83
        34 -> 240
        35 -> 66
        36 -> 124
        37 -> 96
        38 -> 20
        39 -> 14
        40 -> 80
        41 -> 61
        42 -> 99
        43 -> 36
        44 -> 139
        45 -> 165
        46 -> 245
        47 -> 171
        48 -> 77
        49 -> 92
        50 -> 255
        51 -> 97
        52 -> 169
        53 -> 152
        54 -> 233
        55 -> 47
        56 -> 221
        57 -> 195
        58 -> 150
        59 -> 119
        60 -> 122
        61 -> 35
        62 -> 129
        63 -> 43
        64 -> 173
        65 -> 71
        66 -> 70
        67 -> 243
        68 -> 211
        69 -> 34
        70 -> 32
        71 -> 53
        72 -> 102
        73 -> 16
        74 -> 89
        75 -> 238
        76 -> 81
        77 -> 212
        78 -> 250
        79 -> 131
        80 -> 7
        81 -> 94
        82 -> 69
        83 -> 44
        84 -> 246
        85 -> 184
        86 -> 48
        87 -> 172
        88 -> 216
        89 -> 93
        90 -> 158
        91 -> 143
        92 -> 219
        93 -> 108
        94 -> 117
        95 -> 226
        96 -> 220
        97 -> 55
        98 -> 87
        99 -> 235
        100 -> 13
        101 -> 252
        102 -> 64
        103 -> 244
        104 -> 207
        105 -> 217
        106 -> 46
        107 -> 157
        108 -> 33
        109 -> 121
        110 -> 15
        111 -> 178
        112 -> 8
        113 -> 225
        114 -> 63
        115 -> 11
        116 -> 3
        117 -> 59
        118 -> 12
        119 -> 82
        120 -> 95
        121 -> 5
        122 -> 26
        123 -> 253
        124 -> 206
        125 -> 144
        126 -> 116
        127 -> 52
        128 -> 159
        129 -> 155
        130 -> 125
        131 -> 98
        132 -> 135
        133 -> 162
        134 -> 68
        135 -> 86
        136 -> 54
        137 -> 107
        138 -> 149
        139 -> 22
        140 -> 30
        141 -> 208
        142 -> 170
        143 -> 58
        144 -> 161
        145 -> 45
        146 -> 213
        147 -> 167
        148 -> 142
        149 -> 254
        150 -> 29
        151 -> 242
        152 -> 85
        153 -> 10
        154 -> 138
        155 -> 51
        156 -> 190
        157 -> 75
        158 -> 110
        159 -> 181
        160 -> 236
        161 -> 19
        162 -> 164
        163 -> 106
        164 -> 60
        165 -> 148
        166 -> 4
        167 -> 229
        168 -> 230
        169 -> 185
        170 -> 73
        171 -> 111
        172 -> 31
        173 -> 37
        174 -> 91
        175 -> 201
        176 -> 21
        177 -> 183
        178 -> 186
        179 -> 234
        180 -> 123
        181 -> 146
        182 -> 197
        183 -> 136
        184 -> 189
        185 -> 247
        186 -> 179
        187 -> 0
        188 -> 151
        189 -> 147
        190 -> 227
        191 -> 198
        192 -> 177
        193 -> 101
        194 -> 50
        195 -> 239
        196 -> 88
        197 -> 109
        198 -> 231
        199 -> 74
        200 -> 56
        201 -> 114
        202 -> 128
        203 -> 187
        204 -> 154
        205 -> 112
        206 -> 215
        207 -> 38
        208 -> 237
        209 -> 1
        210 -> 42
        211 -> 209
        212 -> 204
        213 -> 241
        214 -> 188
        215 -> 132
        216 -> 191
        217 -> 228
        218 -> 249
        219 -> 182
        220 -> 153
        221 -> 57
        222 -> 193
        223 -> 180
        224 -> 218
        225 -> 176
        226 -> 160
        227 -> 39
        228 -> 199
        229 -> 248
        230 -> 232
        231 -> 90
        232 -> 23
        233 -> 84
        234 -> 224
        235 -> 105
        236 -> 156
        237 -> 113
        238 -> 192
        239 -> 145
        240 -> 2
        241 -> 17
        242 -> 174
        243 -> 141
        244 -> 9
        245 -> 194
        246 -> 49
        247 -> 130
        248 -> 72
        249 -> 126
        250 -> 120
        251 -> 127
        252 -> 24
        253 -> 62
        254 -> 203
        else -> 115
  }
      // Two running keys come from seed xor key: the low byte drives even positions and the next
      // byte drives odd positions. Each is lowered by shift and wrapped into 0 to 255, so a byte
      // of 10 with a shift of 30 gives -20 and then 236.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // After each character is decoded, its key is rotated right by 3 within 8 bits (1 becomes
      // 32) and xored with that decoded character. Decoding must therefore run strictly left to
      // right, and one wrong character corrupts every later character of the same parity.
      for (x in cs.indices) {
        if (x % 2 == 0) {
          cs[x] = (cs[x].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[x].code) and 0xff
        } else {
          cs[x] = (cs[x].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[x].code) and 0xff
        }
      }
      // Storing the interned result lets later calls for this slot return it straight from the
      // cache check above.
      decrypted[index] = String(cs).intern()
      return decrypted[index]!!
    }
  }
}
