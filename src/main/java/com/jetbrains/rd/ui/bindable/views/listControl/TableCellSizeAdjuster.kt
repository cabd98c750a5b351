/*
 * Sizes the columns and rows of a tree table from its header and cell renderers, and re-runs that
 * sizing whenever the table's model reports a change. The instance listens to the current model
 * and to one table property. When that property's value is swapped, it moves its model listener
 * from the old value to the new one. Model events queue a pass on the Swing event thread, and a
 * property change runs a pass at once. The static adjustCells measures headers and cells, grows
 * the row height and splits the available width between Fit and Fill columns. The string tables
 * and decoders at the bottom supply the icon key, an error message, the watched property name and
 * a log prefix.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.ui.treeStructure.treetable.TreeTableCellRenderer
import com.jetbrains.ide.model.uiautomation.BeSizingType
import java.awt.Component
import java.awt.Dimension
import java.util.Collections
import javax.swing.SwingUtilities
import javax.swing.UIManager
import javax.swing.event.TableModelEvent
import javax.swing.event.TableModelListener
import javax.swing.table.TableCellRenderer
import javax.swing.table.TableColumn
import javax.swing.table.TableModel
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Each instance is tied to one TreeTable. It reads the available width through the
 * getAvailableWidth callback at every pass, so a pass sees the width current at that moment.
 * headerExtraWidth is added to every column's minimum width.
 */
class TableCellSizeAdjuster(
    private val table: TreeTable,
    private val getAvailableWidth: () -> Int,
    private val headerExtraWidth: Int,
) : TableModelListener {
    /**
     * Used only to trace incoming model events, and only when trace logging is enabled.
     */
    private val logger = Logger.getInstance(TableCellSizeAdjuster::class.java)

    companion object {
        // Strings are kept packed and masked; they are unpacked once and decoded on first use.
        private val adjusterStrings: Array<String?> =
            unpackStrings(9, "", 5, 4, "", 65, 61, ::adjusterPositionKey)
        // Same length as adjusterStrings: slot i holds the decoded form of adjusterStrings[i] once
        // it has been asked for.
        private val adjusterStringCache = arrayOfNulls<String>(9)

        // Second string table, read only through layoutString and unpacked with its own position
        // key.
        private val layoutStrings: Array<String?> =
            unpackStrings(8, "", 9, 5, "", 23, 82, ::layoutPositionKey)
        private val layoutStringCache = arrayOfNulls<String>(8)

        // Falls back from the column's own header renderer to the header's default one, and
        // returns 0 if the table has neither. The renderer is called with row -1, the header row,
        // and its preferred width is the result.
        private fun getColumnHeaderWidth(treeTable: TreeTable, column: Int): Int {
            val tableColumn: TableColumn = treeTable.columnModel.getColumn(column)

            val value = tableColumn.headerValue
            val renderer = tableColumn.headerRenderer
                           ?: treeTable.tableHeader?.defaultRenderer
                           ?: return 0

            val c = renderer.getTableCellRendererComponent(treeTable, value, false, false, -1, column)
            return c.preferredSize.width
        }

        // Non-sortable columns add nothing. For sortable ones the width of a look-and-feel icon is
        // added, looked up under a key from layoutString.
        private fun optionalSortIconWidth(columnInfo: TreeGridListColumn): Int {
            if (!columnInfo.canBeSorted) return 0
            return UIManager.getIcon(layoutString(258207900 + 30284, 258207900 + 5814, 16037149645090L.toInt())).iconWidth
        }

        // Per-column sizing inputs gathered in one pass. Entries are immutable, so a Fit column's
        // minWidth is grown by replacing the entry in the list.
        private data class ColumnData(
            val type: BeSizingType,
            val multiplier: Int?,
            val minWidth: Int)

        // Runs the renderer through prepareRenderer, the same way the table paints a cell, so the
        // measured size matches what is drawn. Intercell spacing is added on both axes.
        private fun getCellDataSize(treeTable: TreeTable, row: Int, column: Int): Dimension {
            val renderer: TableCellRenderer = treeTable.getCellRenderer(row, column)
            val c: Component = treeTable.prepareRenderer(renderer, row, column)

            /**
             * A TreeTableCellRenderer reports height 0, so the tree column never drives the row
             * height.
             */
            var height = if (renderer is TreeTableCellRenderer) 0 else c.preferredSize.height + treeTable.intercellSpacing.height
            val width = c.preferredSize.width + treeTable.intercellSpacing.width

            return Dimension(width, height)
        }

        // Worked example: maxWidth 500 with Fit columns measured at 100 and 80 gives fillWidth
        // 320. Fill multipliers 1 and 3 sum to 4. The first Fill column gets round(320 / 4 * 1) =
        // 80. If its minWidth is 50, availableFillWidth drops to 240, and the last Fill column
        // receives all 240.
        fun adjustCells(treeTable: TreeTable, maxWidth: Int, headerExtraWidth: Int) {
            // Returns without changing anything when the model is not column-based, so such tables
            // are never resized.
            val tableModel = treeTable.tableModel as? ListTreeTableModelOnColumns ?: return
            val columnInfos = tableModel.columnInfos
            // Column indices are assumed to match the indices in columnInfos. Each info is cast to
            // TreeGridListColumn, and any other type throws ClassCastException.
            val columns = Collections.list(treeTable.columnModel.columns)

            var fillMultipliersSum = 0
            // Stays 0 when there is no Fill column. It is read only inside the Fill branch, so
            // that default is never used.
            var lastFillColumn = 0

            val columnDatas: MutableList<ColumnData> = ArrayList()
            for (column in columns.indices) {
                val info = columnInfos[column] as TreeGridListColumn
                val type = info.columnDefinition.size.unit
                val multiplier = info.columnDefinition.size.multiplier
                if (type == BeSizingType.Fill) {
                    fillMultipliersSum += multiplier
                    lastFillColumn = column
                }
                // The starting minimum for every column is its header width, plus the sort icon
                // width if sortable, plus the extra header width.
                val minWidth = getColumnHeaderWidth(treeTable, column) + optionalSortIconWidth(info) + headerExtraWidth
                columnDatas += ColumnData(type, multiplier, minWidth)
            }

            // Every cell of every row is rendered, so a pass costs rows × columns renderer calls.
            var rowMaxHeight = 0
            for (row in 0 until treeTable.rowCount) {
                for (column in columns.indices) {
                    val columnData = columnDatas[column]
                    val cellSize: Dimension = getCellDataSize(treeTable, row, column)
                    rowMaxHeight = max(cellSize.height, rowMaxHeight)
                    // Only Fit columns widen to their widest cell. Every other column keeps its
                    // header-based minimum.
                    if (columnData.type == BeSizingType.Fit) {
                        val width = max(cellSize.width, columnData.minWidth)
                        if (width > columnData.minWidth) {
                            columnDatas[column] = ColumnData(columnData.type, columnData.multiplier, width)
                        }
                    }
                }
            }
            // The row height only grows here. Shorter content never shrinks it back.
            if (rowMaxHeight > treeTable.rowHeight) {
                treeTable.rowHeight = rowMaxHeight
            }

            // Only Fit columns count as fixed. Columns of any other sizing type are neither
            // counted here nor resized below.
            val fixedWidthsSum = columnDatas.filter { it.type == BeSizingType.Fit }.sumOf { it.minWidth }
            // Goes negative when the Fit columns already exceed maxWidth. Fill columns then get
            // sizes at or below zero, while their minWidth still holds the header minimum.
            val fillWidth = maxWidth - fixedWidthsSum
            var availableFillWidth = fillWidth

            for (columnIndex in columnDatas.indices) {
                val column = treeTable.columnModel.getColumn(columnIndex)
                val columnData = columnDatas[columnIndex]
                if (columnData.type == BeSizingType.Fit) {
                    // minWidth is set before preferredWidth because TableColumn clamps a preferred
                    // width to the current minimum.
                    column.minWidth = columnData.minWidth
                    column.width = columnData.minWidth
                    column.preferredWidth = columnData.minWidth
                }
                else if (columnData.type == BeSizingType.Fill) {
                    // Throws IllegalArgumentException, with a message from layoutString, when the
                    // Fill multipliers do not add up to a positive total.
                    require(fillMultipliersSum > 0 && columnData.multiplier != null) {
                        layoutString(-1985317290 - 12727, 1985317290 + 29175, 25307932638038L.toInt())
                    }
                    // The last fill column takes whatever width is left over.
                    val size = if (lastFillColumn == columnIndex) {
                        availableFillWidth
                    }
                    else {
                        ((fillWidth / fillMultipliersSum.toDouble()) * columnData.multiplier!!).roundToInt()
                    }
                    // The larger of the share and the minimum is subtracted. A column held at its
                    // header minimum therefore takes that space away from the last Fill column.
                    availableFillWidth -= max(size, columnData.minWidth)
                    column.minWidth = columnData.minWidth
                    column.width = size
                    column.preferredWidth = size
                }
            }

            // Clears any column marked as being resized through the header, so the widths set
            // above are not treated as a drag on a single column.
            treeTable.tableHeader?.resizingColumn = null
            treeTable.repaint()
        }

        // The three keys pick both the slot and the XOR key. The slot is (slotKey xor seed xor
        // 0x5bd7) masked to 16 bits, and it must fall inside the 9-slot table.
        private fun adjusterString(slotKey: Int, charKey: Int, seed: Int): String =
            decodeString(adjusterStrings, adjusterStringCache, 0x5bd7, slotKey, charKey, seed, ::adjusterSubstitution)

        // Works like adjusterString but uses the 8-slot layout table, the mask 0xffcc and the
        // layout substitution.
        private fun layoutString(slotKey: Int, charKey: Int, seed: Int): String =
            decodeString(layoutStrings, layoutStringCache, 0xffcc, slotKey, charKey, seed, ::layoutSubstitution)

        // Fills the count slots from two packed sources. The second source starts at the slot
        // index where the first one stopped.
        private fun unpackStrings(
            count: Int,
            firstPacked: String, firstLength: Int, firstSeed: Int,
            secondPacked: String, secondLength: Int, secondSeed: Int,
            positionKey: (Int) -> Int,
        ): Array<String?> {
            val strings = arrayOfNulls<String>(count)
            val next = unpackSegments(firstPacked, firstLength, firstSeed, positionKey, strings, 0)
            unpackSegments(secondPacked, secondLength, secondSeed, positionKey, strings, next)
            return strings
        }

        // Each segment is preceded by its length; the first length is given separately.
        private fun unpackSegments(
            packed: String,
            firstLength: Int,
            seed: Int,
            positionKey: (Int) -> Int,
            target: Array<String?>,
            start: Int,
        ): Int {
            // next is the slot to write. length is the current segment's length. position indexes
            // into packed.
            var next = start
            var length = firstLength
            var position = 0
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // Each char is XORed with seed xor positionKey(index % 7), so the key repeats
                    // every 7 chars within a segment.
                    chars[index] = (chars[index].code xor (seed xor positionKey(index % 7))).toChar()
                    index++
                } while (index < chars.size)
                // The result is interned, so equal strings share one instance.
                target[next++] = String(chars).intern()
                position += length
                if (position >= packed.length) break
                // The char right after a segment gives the next segment's length as its char code.
                // The loop ends once position reaches the end of packed.
                length = packed[position].code
                position++
            }
            // Returns the first unused slot, which is where the next source starts.
            return next
        }

        private fun decodeString(
            packed: Array<String?>,
            cache: Array<String?>,
            slotMask: Int,
            slotKey: Int,
            charKey: Int,
            seed: Int,
            substitute: (Int) -> Int,
        ): String {
            // The slot is derived from the keys rather than passed directly. The same three keys
            // always map to the same slot and the same cached result.
            val slot = (slotKey xor seed xor slotMask) and 0xffff
            // After the first decode, every later call for this slot returns the cached string
            // without repeating the work.
            cache[slot]?.let { return it }
            // Works on a copy of the chars, so the stored source stays unchanged.
            val chars = packed[slot]!!.toCharArray()
            // The low byte of the first char, passed through the substitution table, gives a shift
            // that is taken off both starting keys.
            val shift = substitute(chars[0].code and 0xff)
            val mixed = charKey xor seed
            // Even positions start from the low byte of charKey xor seed, and odd positions from
            // the next byte. Each is reduced by the shift and wrapped back into 0..255 by adding
            // 256 when it goes negative.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just decoded, so each char depends on every earlier decoded char of the same
                    // parity. For example, key 0x01 rotates to 0x20.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                }
                else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            // Interned and cached, so repeated calls return the same instance.
            val decoded = String(chars).intern()
            cache[slot] = decoded
            return decoded
        }

        // Callers pass index % 7, so only 0 to 6 arrive here, and 6 takes the else branch.
        private fun adjusterPositionKey(position: Int): Int = when (position) {
            0 -> 108
            1 -> 8
            2 -> 18
            3 -> 63
            4 -> 95
            5 -> 115
            else -> 1
        }

        // Same role as adjusterPositionKey, for the layout table. Position 6 takes the else
        // branch.
        private fun layoutPositionKey(position: Int): Int = when (position) {
            0 -> 98
            1 -> 63
            2 -> 56
            3 -> 96
            4 -> 118
            5 -> 15
            else -> 104
        }

        // Only called with a value masked to 0..255. The else branch covers 255.
        private fun adjusterSubstitution(value: Int): Int = when (value) {
            0 -> 56
            1 -> 186
            2 -> 34
            3 -> 97
            4 -> 214
            5 -> 107
            6 -> 143
            7 -> 46
            8 -> 196
            9 -> 29
            10 -> 240
            11 -> 10
            12 -> 158
            13 -> 178
            14 -> 76
            15 -> 205
            16 -> 195
            17 -> 79
            18 -> 238
            19 -> 71
            20 -> 170
            21 -> 251
            22 -> 84
            23 -> 15
            24 -> 81
            25 -> 142
            26 -> 187
            27 -> 136
            28 -> 13
            29 -> 41
            30 -> 131
            31 -> 183
            32 -> 104
            33 -> 141
            34 -> 149
            35 -> 150
            36 -> 232
            37 -> 147
            38 -> 85
            39 -> 213
            40 -> 35
            41 -> 168
            42 -> 82
            43 -> 101
            44 -> 184
            45 -> 1
            46 -> 66
            47 -> 126
            48 -> 63
            49 -> 51
            50 -> 58
            51 -> 230
            52 -> 64
            53 -> 32
            54 -> 88
            55 -> 244
            56 -> 138
            57 -> 152
            58 -> 44
            59 -> 42
            60 -> 103
            61 -> 164
            62 -> 16
            63 -> 180
            64 -> 27
            65 -> 202
            66 -> 17
            67 -> 185
            68 -> 47
            69 -> 7
            70 -> 173
            71 -> 12
            72 -> 30
            73 -> 203
            74 -> 112
            75 -> 49
            76 -> 243
            77 -> 253
            78 -> 78
            79 -> 102
            80 -> 157
            81 -> 188
            82 -> 86
            83 -> 159
            84 -> 57
            85 -> 67
            86 -> 70
            87 -> 115
            88 -> 209
            89 -> 208
            90 -> 8
            91 -> 69
            92 -> 106
            93 -> 246
            94 -> 130
            95 -> 48
            96 -> 0
            97 -> 140
            98 -> 189
            99 -> 24
            100 -> 20
            101 -> 247
            102 -> 40
            103 -> 80
            104 -> 122
            105 -> 175
            106 -> 176
            107 -> 77
            108 -> 9
            109 -> 144
            110 -> 23
            111 -> 248
            112 -> 50
            113 -> 5
            114 -> 249
            115 -> 61
            116 -> 59
            117 -> 239
            118 -> 139
            119 -> 220
            120 -> 192
            121 -> 200
            122 -> 197
            123 -> 181
            124 -> 219
            125 -> 165
            126 -> 207
            127 -> 124
            128 -> 43
            129 -> 221
            130 -> 19
            131 -> 119
            132 -> 21
            133 -> 73
            134 -> 163
            135 -> 39
            136 -> 236
            137 -> 91
            138 -> 250
            139 -> 145
            140 -> 179
            141 -> 89
            142 -> 245
            143 -> 99
            144 -> 156
            145 -> 129
            146 -> 182
            147 -> 169
            148 -> 54
            149 -> 226
            150 -> 212
            151 -> 110
            152 -> 215
            153 -> 108
            154 -> 231
            155 -> 210
            156 -> 234
            157 -> 96
            158 -> 217
            159 -> 172
            160 -> 127
            161 -> 229
            162 -> 60
            163 -> 148
            164 -> 116
            165 -> 14
            166 -> 227
            167 -> 125
            168 -> 160
            169 -> 194
            170 -> 132
            171 -> 6
            172 -> 100
            173 -> 11
            174 -> 193
            175 -> 211
            176 -> 4
            177 -> 198
            178 -> 216
            179 -> 114
            180 -> 92
            181 -> 38
            182 -> 151
            183 -> 241
            184 -> 3
            185 -> 237
            186 -> 199
            187 -> 111
            188 -> 167
            189 -> 137
            190 -> 53
            191 -> 128
            192 -> 155
            193 -> 45
            194 -> 161
            195 -> 22
            196 -> 133
            197 -> 75
            198 -> 25
            199 -> 228
            200 -> 83
            201 -> 201
            202 -> 252
            203 -> 123
            204 -> 166
            205 -> 90
            206 -> 94
            207 -> 134
            208 -> 33
            209 -> 191
            210 -> 113
            211 -> 153
            212 -> 223
            213 -> 31
            214 -> 222
            215 -> 26
            216 -> 206
            217 -> 225
            218 -> 117
            219 -> 87
            220 -> 190
            221 -> 68
            222 -> 177
            223 -> 120
            224 -> 74
            225 -> 118
            226 -> 37
            227 -> 254
            228 -> 204
            229 -> 98
            230 -> 218
            231 -> 62
            232 -> 224
            233 -> 146
            234 -> 55
            235 -> 109
            236 -> 242
            237 -> 18
            238 -> 154
            239 -> 52
            240 -> 95
            241 -> 36
            242 -> 2
            243 -> 72
            244 -> 93
            245 -> 233
            246 -> 105
            247 -> 174
            248 -> 171
            249 -> 28
            250 -> 162
            251 -> 121
            252 -> 235
            253 -> 135
            254 -> 65
            else -> 255
        }

        // Layout counterpart of adjusterSubstitution. It is also called only with 0..255, and the
        // else branch covers 255.
        private fun layoutSubstitution(value: Int): Int = when (value) {
            0 -> 197
            1 -> 35
            2 -> 1
            3 -> 119
            4 -> 176
            5 -> 186
            6 -> 89
            7 -> 171
            8 -> 120
            9 -> 29
            10 -> 90
            11 -> 240
            12 -> 83
            13 -> 135
            14 -> 124
            15 -> 70
            16 -> 142
            17 -> 212
            18 -> 194
            19 -> 88
            20 -> 207
            21 -> 80
            22 -> 255
            23 -> 150
            24 -> 229
            25 -> 37
            26 -> 220
            27 -> 11
            28 -> 26
            29 -> 50
            30 -> 211
            31 -> 104
            32 -> 46
            33 -> 208
            34 -> 222
            35 -> 67
            36 -> 247
            37 -> 113
            38 -> 139
            39 -> 231
            40 -> 236
            41 -> 121
            42 -> 225
            43 -> 165
            44 -> 47
            45 -> 33
            46 -> 102
            47 -> 108
            48 -> 191
            49 -> 114
            50 -> 149
            51 -> 170
            52 -> 244
            53 -> 157
            54 -> 144
            55 -> 192
            56 -> 145
            57 -> 9
            58 -> 91
            59 -> 130
            60 -> 112
            61 -> 52
            62 -> 13
            63 -> 82
            64 -> 143
            65 -> 179
            66 -> 217
            67 -> 230
            68 -> 23
            69 -> 64
            70 -> 195
            71 -> 38
            72 -> 40
            73 -> 19
            74 -> 180
            75 -> 106
            76 -> 60
            77 -> 173
            78 -> 61
            79 -> 131
            80 -> 32
            81 -> 238
            82 -> 69
            83 -> 188
            84 -> 154
            85 -> 84
            86 -> 155
            87 -> 132
            88 -> 223
            89 -> 48
            90 -> 226
            91 -> 137
            92 -> 215
            93 -> 177
            94 -> 105
            95 -> 5
            96 -> 24
            97 -> 219
            98 -> 182
            99 -> 246
            100 -> 59
            101 -> 242
            102 -> 181
            103 -> 172
            104 -> 16
            105 -> 125
            106 -> 53
            107 -> 86
            108 -> 184
            109 -> 118
            110 -> 115
            111 -> 22
            112 -> 216
            113 -> 12
            114 -> 77
            115 -> 249
            116 -> 117
            117 -> 196
            118 -> 169
            119 -> 141
            120 -> 189
            121 -> 31
            122 -> 190
            123 -> 123
            124 -> 178
            125 -> 27
            126 -> 75
            127 -> 174
            128 -> 228
            129 -> 209
            130 -> 57
            131 -> 4
            132 -> 153
            133 -> 151
            134 -> 138
            135 -> 39
            136 -> 43
            137 -> 128
            138 -> 251
            139 -> 110
            140 -> 18
            141 -> 21
            142 -> 136
            143 -> 167
            144 -> 17
            145 -> 2
            146 -> 237
            147 -> 232
            148 -> 93
            149 -> 81
            150 -> 147
            151 -> 214
            152 -> 0
            153 -> 203
            154 -> 163
            155 -> 148
            156 -> 111
            157 -> 68
            158 -> 122
            159 -> 204
            160 -> 183
            161 -> 252
            162 -> 95
            163 -> 166
            164 -> 44
            165 -> 25
            166 -> 92
            167 -> 76
            168 -> 253
            169 -> 55
            170 -> 85
            171 -> 79
            172 -> 78
            173 -> 10
            174 -> 63
            175 -> 161
            176 -> 45
            177 -> 248
            178 -> 245
            179 -> 175
            180 -> 6
            181 -> 218
            182 -> 72
            183 -> 99
            184 -> 51
            185 -> 100
            186 -> 213
            187 -> 235
            188 -> 159
            189 -> 152
            190 -> 42
            191 -> 146
            192 -> 250
            193 -> 221
            194 -> 96
            195 -> 205
            196 -> 156
            197 -> 97
            198 -> 127
            199 -> 34
            200 -> 101
            201 -> 164
            202 -> 162
            203 -> 210
            204 -> 28
            205 -> 241
            206 -> 200
            207 -> 98
            208 -> 15
            209 -> 239
            210 -> 14
            211 -> 158
            212 -> 7
            213 -> 201
            214 -> 160
            215 -> 41
            216 -> 187
            217 -> 243
            218 -> 107
            219 -> 193
            220 -> 227
            221 -> 116
            222 -> 126
            223 -> 168
            224 -> 206
            225 -> 3
            226 -> 254
            227 -> 65
            228 -> 66
            229 -> 202
            230 -> 199
            231 -> 140
            232 -> 73
            233 -> 185
            234 -> 233
            235 -> 224
            236 -> 56
            237 -> 133
            238 -> 58
            239 -> 234
            240 -> 134
            241 -> 87
            242 -> 103
            243 -> 109
            244 -> 36
            245 -> 94
            246 -> 71
            247 -> 74
            248 -> 20
            249 -> 129
            250 -> 49
            251 -> 54
            252 -> 62
            253 -> 30
            254 -> 198
            else -> 8
        }
    }

    /**
     * The property listener is registered before the model listener. It decides when the model
     * listener moves to another model.
     */
    init {
        this.table.addPropertyChangeListener { event ->
            val watchedProperty = adjusterString(1805620320 - 62279, -1805489250 - 63929, 2600260795083L.toInt())
            if (watchedProperty == event.propertyName) {
                val oldModel = event.oldValue
                (oldModel as TableModel).removeTableModelListener(this)
                val newModel = event.newValue
                (newModel as TableModel).addTableModelListener(this)
                // Runs the sizing at once, on the thread that fired the property event, unlike
                // tableChanged, which defers it.
                adjustCells()
            }
        }
        // Attaches to the model the table holds at construction. Later models are picked up only
        // through the property listener.
        this.table.model.addTableModelListener(this)
    }

    override fun tableChanged(e: TableModelEvent) {
        if (logger.isTraceEnabled) {
            // The prefix string is decoded only when trace logging is on.
            logger.trace(adjusterString(-1684118430 + 60507, -1684118430 + 57157, 48462726892393L.toInt()) + e.toLog())
        }
        // The pass is deferred rather than run inside the model's notification. Each event queues
        // its own pass.
        adjustCellsLater()
    }

    /**
     * Reads the available width now, so it reflects the current layout. Callers can invoke this
     * directly to force a pass.
     */
    fun adjustCells() {
        adjustCells(table, getAvailableWidth(), headerExtraWidth)
    }

    /**
     * Posts the pass to the Swing event thread, after events already queued. Calls are not merged,
     * so several quick model changes produce the same number of passes.
     */
    private fun adjustCellsLater() {
        SwingUtilities.invokeLater { adjustCells() }
    }
}
