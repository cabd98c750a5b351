/*
 * Builds a Swing panel laid out by MigLayout from a BeSpanGrid view model, both as a standalone
 * view and as a cell renderer. bind turns each column's and row's sizing into constraint strings,
 * then advises the items list so loadElements turns every row's cells into views and adds them
 * with per-cell constraints. bind and loadElements share labelCache, which links mnemonic labels
 * to the controls they name; bind clears it before building and after each batch of rows. The
 * companion object unpacks a table of strings once, and decryptString decodes entries by index on
 * demand and caches them.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeSpanGrid
import com.jetbrains.ide.model.uiautomation.BeSpanRowElement
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.RdMultiRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import com.jetbrains.rd.ui.bindable.views.utils.BeMarginDirection
import com.jetbrains.rd.ui.bindable.views.utils.getLabelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.marginTypeToString
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.ui.bindableUi.views.utils.contentHasFocusBorder
import net.miginfocom.swing.MigLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Each call builds a fresh BeSpanGridRenderer for the project, so renderer caches are never shared
 * between calls.
 */
class SpanGridViewControl(private val project: Project) : ViewBinder<BeSpanGrid>, IRendererOwner<BeSpanGrid> {
  override fun getRenderer(viewModel: BeSpanGrid): ITreeGridRenderer<BeSpanGrid> = BeSpanGridRenderer(project)

  /** Shows a span grid inside a cell: each row's cells in turn, a cell spanning its columns; it holds no editor. */
  class BeSpanGridRenderer(val project: Project) : RdMultiRenderer<JPanel, BeSpanGrid>() {
    // Created lazily on first use; it supplies the child component for every cell that reset lays
    // out.
    private val myCache by lazy { RdRendererCache(project) }

    // Resets the base class counter first and then the cache's counter, so both start over
    // together.
    override fun resetCounter() {
      super.resetCounter()
      myCache.resetCounter()
    }

    override fun addUpdate(element: BeSpanGrid, lifetime: Lifetime, update: () -> Unit) {
      // Wraps update, the lifetime and this renderer in SpanRowsUpdate and advises the items
      // property with it for that lifetime.
      element.items.advise(lifetime, SpanRowsUpdate(update, lifetime, this))
    }

    // Left transparent so the background of the hosting cell shows through.
    override fun getNewInstance(isEditor: Boolean, model: BeSpanGrid): JPanel = JPanel().apply { isOpaque = false }

    // getElement may hand back a reused panel, so it is emptied and given a new layout on every
    // call. The wrap count is in columns and spans count toward it: with 3 columns, cells spanning
    // 2 and then 1 fill the first line and the next cell starts a new one. A null items value or a
    // row whose content is null adds nothing.
    override fun reset(component: JComponent?, value: BeSpanGrid, settings: RdCellSettings): JComponent {
      val panel = getElement(settings.isEditor, value)
      panel.removeAll()
      panel.layout = MigLayout("insets 0, wrap ${value.columns.size}")
      value.items.valueOrNull?.forEach { row ->
        row.content.valueOrNull?.forEach { panel.add(myCache.getComponent(it.content.content, component, settings), "span ${it.columnSpan}") }
      }
      return panel
    }

    // Together with isEditable returning false, cells of this type are never edited in place.
    override fun containsEditor(model: BeSpanGrid): Boolean = false

    override fun isEditable(): Boolean = false
  }

  /**
   * Maps a target control id to the label whose mnemonic should point at it. loadElements fills it
   * and reads it, and bind clears it.
   */
  private val labelCache = mutableMapOf<String, JLabel>()

  override fun bind(viewModel: BeSpanGrid, lifetime: Lifetime): JComponent {
    // Cleared first so labels from a grid bound earlier cannot be linked to controls of this one.
    labelCache.clear()
    // Used as a MigLayout size-group name, with the model's rdid making it specific to this grid,
    // so all Fill columns and rows of this grid share one size without joining groups from other
    // grids.
    val gridId = decryptString(1258140930 + 679, -1258140930 + 10684, BIND_KEY) + viewModel.rdid
    // This gap string goes between every pair of column specs and every pair of row specs, e.g.
    // columns Fill, Fit give "[grow, fill, sg <gridId>] <spacing> []".
    val spacing = marginTypeToString(viewModel.intercellSpacing, BeMarginDirection.L)
    var columnLayout = viewModel.columns.joinToString(" $spacing ") { size ->
      if (size.unit == BeSizingType.Fill) "[grow, fill, sg $gridId]" else "[]"
    }
    // all returns true for an empty list, so a grid with no columns also gets this decoded suffix.
    if (viewModel.columns.all { it.unit == BeSizingType.Fit }) {
      columnLayout += decryptString(1258140930 + 678, 1258140930 + 18108, BIND_KEY)
    }
    // rowsLayout stays null while items has no value.
    var rowsLayout = viewModel.items.valueOrNull?.joinToString(" $spacing ") { row ->
      if (row.size.unit == BeSizingType.Fill) "[grow, fill, sg $gridId]" else "[]"
    }
    // The == true comparison keeps the suffix off when items is null, but an empty row list still
    // counts as all Fit.
    if (viewModel.items.valueOrNull?.all { it.size.unit == BeSizingType.Fit } == true) {
      rowsLayout = rowsLayout + decryptString(1258140930 + 685, -1258140930 + 10883, BIND_KEY)
    }
    val constraints = decryptString(1258140930 + 684, -1258140930 - 19099, BIND_KEY)
    val layout = MigLayout(constraints, columnLayout, rowsLayout)
    val panel = JPanel(layout)
    // Runs each time items receives a value. The list size is passed along so loadElements can
    // tell a single-row grid from a larger one.
    viewModel.items.advise(lifetime) { elements ->
      for (rowElement in elements) {
        loadElements(rowElement, lifetime, panel, elements.size)
        panel.repaint()
      }
      // Cleared after the batch, so a label can only be linked to a control that follows it within
      // the same batch.
      labelCache.clear()
    }
    panel.isOpaque = false
    return panel
  }

  private fun loadElements(rowElement: BeSpanRowElement, lifetime: Lifetime, panel: JPanel, rowCount: Int) {
    // A row whose content has no value adds no components.
    val rowElements = rowElement.content.valueOrNull ?: return
    for ((i, element) in rowElements.withIndex()) {
      // Only the last cell of a row in a grid with more than one row starts with this decoded
      // fragment; every other cell starts with an empty constraint.
      val needsSpans = if (i == (rowElement.content.valueOrNull?.lastIndex ?: 0) && rowCount > 1)
        decryptString(-48364830 + (-7812 and 0xffff), 48364830 - (-21580 and 0xffff), LOAD_KEY)
      else ""
      // Records the cell's sizing unit on the content model under a decoded key, with the lambda
      // supplying the value.
      element.content.content.getOrCreateExtension(
        decryptString(-48364830 + (-7811 and 0xffff), -48364830 + (-1766 and 0xffff), LOAD_KEY),
        BeSizingType::class) {
        element.content.size.unit
      }

      // The child view is built under the same lifetime as the grid.
      val componentView: JComponent = getView(element.content.content, lifetime, project)
      // Only text content whose shortcutIndex is non-negative, and whose view is a JPanel with a
      // JLabel as its first child, gets a mnemonic. Its non-empty target is cached, and because of
      // the !in check the first label for a target wins.
      if (element.content.content is BeAbstractText) {
        val mnemonicView = element.content.content as BeAbstractText
        val shortcutIndex = mnemonicView.shortcutIndex.value
        if (shortcutIndex >= 0 &&
            componentView is JPanel) {
          val labelView = componentView.components.firstOrNull() as? JLabel
          if (labelView != null) {
            labelView.setDisplayedMnemonic(mnemonicView.getLabelShortcut())
            labelView.displayedMnemonicIndex = shortcutIndex
            val target = mnemonicView.target.value
            if (target.isNotEmpty() && target !in labelCache) {
              labelCache.addUnique(lifetime, target, labelView)
            }
          }
        }
      }
      // Any element whose controlId matches a cached target becomes that label's labelFor. A label
      // is only found if it was added earlier, so it must come before its control.
      labelCache[element.content.content.controlId.value]?.labelFor = componentView
      var layoutConstraint = needsSpans
      // A span is written only when columnSpan differs from 1; columnSpan 3 appends a decoded
      // prefix followed by "3".
      if (element.columnSpan != 1) {
        layoutConstraint += decryptString(-48364830 + (-7825 and 0xffff), -48364830 + (-18360 and 0xffff), LOAD_KEY) +
                            element.columnSpan
      }

      // The when covers both BeSizingType values, so adding a new value requires a new branch
      // here.
      val resizingHor = when (element.content.size.unit) {
        BeSizingType.Fit -> decryptString(-48364830 + (-7824 and 0xffff), -48364830 + (-28983 and 0xffff), LOAD_KEY)
        BeSizingType.Fill -> decryptString(-48364830 + (-7823 and 0xffff), -48364830 + (-6027 and 0xffff), LOAD_KEY)
      }
      // A Fill row reuses the horizontal fragment as it is. A Fit row either replaces it with a
      // fixed decoded fragment, when it equals a particular decoded value, or appends a decoded
      // suffix to it.
      val resizingVert = when (rowElement.size.unit) {
        BeSizingType.Fit -> {
          if (resizingHor == decryptString(-48364830 + (-7822 and 0xffff), -48364830 + (-12270 and 0xffff), LOAD_KEY)) {
            decryptString(-48364830 + (-7821 and 0xffff), -48364830 + (-28292 and 0xffff), LOAD_KEY)
          }
          else {
            resizingHor + decryptString(-48364830 + (-7820 and 0xffff), -48364830 + (-32374 and 0xffff), LOAD_KEY)
          }
        }
        BeSizingType.Fill -> resizingHor
      }
      layoutConstraint += decryptString(-48364830 + (-7819 and 0xffff), -48364830 + (-15990 and 0xffff), LOAD_KEY) +
                          resizingVert
      // Left and Top add a fragment only for Fill-sized cells. Right, Bottom and Center always add
      // one, Stretch and Default add nothing, and JustifiedDefault adds one only when the content
      // has no focus border.
      layoutConstraint += when (element.content.alignment) {
        BeAlignment.Left ->
          if (element.content.size.unit == BeSizingType.Fill)
            decryptString(-48364830 + (-7834 and 0xffff), -48364830 + (-13640 and 0xffff), LOAD_KEY)
          else ""
        BeAlignment.Right -> decryptString(-48364830 + (-7833 and 0xffff), -48364830 + (-20837 and 0xffff), LOAD_KEY)
        BeAlignment.Top ->
          if (element.content.size.unit == BeSizingType.Fill)
            decryptString(-48364830 + (-7832 and 0xffff), 48364830 - (-4624 and 0xffff), LOAD_KEY)
          else ""
        BeAlignment.Bottom -> decryptString(-48364830 + (-7831 and 0xffff), -48364830 + (-8993 and 0xffff), LOAD_KEY)
        BeAlignment.Center -> decryptString(-48364830 + (-7830 and 0xffff), -48364830 + (-23252 and 0xffff), LOAD_KEY)
        BeAlignment.Stretch -> ""
        BeAlignment.Default -> ""
        BeAlignment.JustifiedDefault ->
          if (!element.content.content.contentHasFocusBorder())
            decryptString(-48364830 + (-7829 and 0xffff), -48364830 + (-27799 and 0xffff), LOAD_KEY)
          else ""
      }

      // The pieces concatenated above may be empty, so commas and spaces are trimmed from both
      // ends before the constraint is used.
      panel.add(componentView, layoutConstraint.trim(',', ' '))
    }
  }

  companion object {
    /**
     * toInt keeps only the low 32 bits. Calls made from bind pass BIND_KEY and calls made from
     * loadElements pass LOAD_KEY.
     */
    private val BIND_KEY = 58279669373905L.toInt()
    private val LOAD_KEY = 62027869374498L.toInt()

    /**
     * Both arrays hold 23 entries at matching indices: unpacked strings in the first, and decoded
     * results, filled on first request, in the second.
     */
    private val encryptedStrings: Array<String?>
    private val stringCache: Array<String?>

    /**
     * Entries from both blobs go into one array in order, with count carried across blobs. The
     * first chunk of each blob is 9 chars long, and each later chunk is preceded by one char whose
     * code gives its length.
     */
    init {
      val strings = arrayOfNulls<String>(23)
      var count = 0
      // Two packed blobs of length-prefixed chunks; every chunk is XOR-masked with its blob's key
      for ((blob, blobKey) in listOf("" to 86, "" to 112)) {
        var chunkLength = 9
        var offset = -1
        while (true) {
          // offset starts at -1 so the first increment lands on 0; on later passes the increment
          // steps past the length char.
          offset++
          val chars = blob.substring(offset, offset + chunkLength).toCharArray()
          for (j in chars.indices) {
            val mask = when (j % 7) {
              0 -> 100
              1 -> 42
              2 -> 127
              3 -> 122
              4 -> 12
              5 -> 14
              else -> 97
            }
            // Each char is XORed with blobKey XOR a mask chosen by its position modulo 7, so the
            // masks repeat every seven chars.
            chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= blob.length) break
          // The char right after a chunk gives the next chunk's length; the loop ends once offset
          // reaches the blob's end.
          chunkLength = blob[offset].code
        }
      }
      encryptedStrings = strings
      stringCache = arrayOfNulls(23)
    }

    // Decodes a string of the table above lazily and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id arguments are expressions chosen so that XOR with the key and the constant yields
      // the table index, which must be below 23. Once an index is cached its seed is ignored, so
      // each index must always be requested with the same seed.
      val index = (id xor key xor 0x2c7a) and 0xffff
      stringCache[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // A fixed 256-entry table maps the low byte of the first char to a shift.
      val shift = when (chars[0].code and 0xff) {
        0 -> 13
        1 -> 143
        2 -> 211
        3 -> 221
        4 -> 62
        5 -> 196
        6 -> 7
        7 -> 158
        8 -> 235
        9 -> 145
        10 -> 190
        11 -> 224
        12 -> 16
        13 -> 38
        14 -> 241
        15 -> 119
        16 -> 23
        17 -> 36
        18 -> 95
        19 -> 230
        20 -> 41
        21 -> 73
        22 -> 64
        23 -> 254
        24 -> 55
        25 -> 215
        26 -> 210
        27 -> 86
        28 -> 170
        29 -> 47
        30 -> 179
        31 -> 247
        32 -> 246
        33 -> 236
        34 -> 123
        35 -> 233
        36 -> 213
        37 -> 187
        38 -> 250
        39 -> 220
        40 -> 137
        41 -> 76
        42 -> 65
        43 -> 225
        44 -> 159
        45 -> 75
        46 -> 31
        47 -> 120
        48 -> 175
        49 -> 177
        50 -> 197
        51 -> 37
        52 -> 191
        53 -> 167
        54 -> 12
        55 -> 81
        56 -> 104
        57 -> 169
        58 -> 130
        59 -> 212
        60 -> 57
        61 -> 172
        62 -> 194
        63 -> 25
        64 -> 42
        65 -> 216
        66 -> 129
        67 -> 0
        68 -> 182
        69 -> 199
        70 -> 94
        71 -> 232
        72 -> 132
        73 -> 201
        74 -> 202
        75 -> 2
        76 -> 35
        77 -> 28
        78 -> 96
        79 -> 228
        80 -> 39
        81 -> 155
        82 -> 50
        83 -> 93
        84 -> 5
        85 -> 164
        86 -> 58
        87 -> 114
        88 -> 242
        89 -> 56
        90 -> 151
        91 -> 24
        92 -> 8
        93 -> 27
        94 -> 59
        95 -> 162
        96 -> 49
        97 -> 116
        98 -> 52
        99 -> 107
        100 -> 161
        101 -> 77
        102 -> 19
        103 -> 70
        104 -> 144
        105 -> 239
        106 -> 126
        107 -> 82
        108 -> 226
        109 -> 74
        110 -> 79
        111 -> 98
        112 -> 46
        113 -> 122
        114 -> 150
        115 -> 178
        116 -> 176
        117 -> 102
        118 -> 153
        119 -> 84
        120 -> 248
        121 -> 92
        122 -> 195
        123 -> 163
        124 -> 198
        125 -> 101
        126 -> 138
        127 -> 173
        128 -> 244
        129 -> 200
        130 -> 71
        131 -> 131
        132 -> 87
        133 -> 245
        134 -> 53
        135 -> 139
        136 -> 113
        137 -> 141
        138 -> 208
        139 -> 203
        140 -> 121
        141 -> 174
        142 -> 106
        143 -> 10
        144 -> 237
        145 -> 193
        146 -> 238
        147 -> 80
        148 -> 240
        149 -> 206
        150 -> 40
        151 -> 100
        152 -> 217
        153 -> 140
        154 -> 11
        155 -> 85
        156 -> 89
        157 -> 9
        158 -> 156
        159 -> 15
        160 -> 68
        161 -> 147
        162 -> 165
        163 -> 48
        164 -> 4
        165 -> 61
        166 -> 51
        167 -> 214
        168 -> 112
        169 -> 18
        170 -> 45
        171 -> 108
        172 -> 136
        173 -> 14
        174 -> 54
        175 -> 6
        176 -> 255
        177 -> 117
        178 -> 30
        179 -> 109
        180 -> 160
        181 -> 181
        182 -> 168
        183 -> 3
        184 -> 111
        185 -> 188
        186 -> 186
        187 -> 124
        188 -> 125
        189 -> 127
        190 -> 243
        191 -> 66
        192 -> 115
        193 -> 231
        194 -> 26
        195 -> 142
        196 -> 118
        197 -> 21
        198 -> 249
        199 -> 183
        200 -> 166
        201 -> 189
        202 -> 149
        203 -> 22
        204 -> 146
        205 -> 20
        206 -> 234
        207 -> 99
        208 -> 88
        209 -> 184
        210 -> 152
        211 -> 223
        212 -> 105
        213 -> 229
        214 -> 32
        215 -> 110
        216 -> 227
        217 -> 251
        218 -> 185
        219 -> 192
        220 -> 34
        221 -> 207
        222 -> 91
        223 -> 171
        224 -> 209
        225 -> 128
        226 -> 205
        227 -> 72
        228 -> 67
        229 -> 133
        230 -> 43
        231 -> 97
        232 -> 154
        233 -> 44
        234 -> 252
        235 -> 103
        236 -> 78
        237 -> 218
        238 -> 17
        239 -> 157
        240 -> 219
        241 -> 180
        242 -> 253
        243 -> 83
        244 -> 29
        245 -> 134
        246 -> 90
        247 -> 33
        248 -> 204
        249 -> 135
        250 -> 1
        251 -> 60
        252 -> 148
        253 -> 222
        254 -> 69
        else -> 63
      }
      // The low byte of seed XOR key keys the even positions and the next byte keys the odd ones,
      // each reduced by shift modulo 256. For example, a low byte of 10 with a shift of 13 gives
      // -3, then 253.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // After each char is decoded, its parity's key is rotated right by 3 within 8 bits and XORed
      // with the decoded char code. A key of 1 rotates to 32, so each char depends on all earlier
      // chars of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
        }
      }
      // The string is interned and stored, so later calls for the same index return the same
      // instance.
      val decoded = String(chars).intern()
      stringCache[index] = decoded
      return decoded
    }
  }
}
