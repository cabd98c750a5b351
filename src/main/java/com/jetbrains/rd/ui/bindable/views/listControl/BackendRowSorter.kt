/*
 * Implements a Swing RowSorter that does no sorting of its own. When the sort keys change, it
 * sends them to the fireSortKeysUpdate callback as SortKey/OrderBy values. Each view-to-model
 * permutation pushed through viewToModelMapUpdates becomes the current row order, and its inverse
 * is rebuilt before listeners are told. Row index conversion falls back to the identity whenever
 * the stored map is missing or its length differs from the model's row count. A companion object
 * decodes and caches the exception message texts.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.jetbrains.ide.model.uiautomation.OrderBy
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import java.util.Collections
import javax.swing.RowSorter
import javax.swing.SortOrder
import javax.swing.table.TableModel

class BackendRowSorter(
    lifetime: Lifetime,
    private val tableModel: TableModel,
    private val columnToIsSortable: Array<Boolean>,
    viewToModelMapUpdates: IOptPropertyView<IntArray>,
    private val fireSortKeysUpdate: (Array<com.jetbrains.ide.model.uiautomation.SortKey>) -> Unit
) : RowSorter<TableModel>() {

    /**
     * Inverse of viewToModelMap, rebuilt together with it. Both stay null until the first map
     * arrives.
     */
    private var modelToViewMap: IntArray? = null
    private var viewToModelMap: IntArray? = null

    private var sortKeys: List<RowSorter.SortKey> = ArrayList()

    /**
     * Every value published while the lifetime is alive replaces the row order.
     */
    init {
        viewToModelMapUpdates.advise(lifetime) {
            updateViewToModelMap(it)
        }
    }

    /**
     * The new array must hold each index of 0 until its size exactly once, because any value
     * outside that range makes the inverse build throw. For example, view-to-model [2,0,1] gives
     * model-to-view [1,2,0]. The old map goes to fireRowSorterChanged so that listeners can
     * translate their previous selection.
     */
    private fun updateViewToModelMap(newViewToModelMap: IntArray) {
        val oldViewToModelMap = viewToModelMap
        viewToModelMap = newViewToModelMap
        modelToViewMap = IntArray(newViewToModelMap.size).apply {
            newViewToModelMap.forEachIndexed { index, i -> set(i, index) }
        }
        fireRowSorterChanged(oldViewToModelMap)
    }

    override fun getModel(): TableModel = tableModel

    /**
     * Null and empty lists both clear the keys.
     */
    override fun setSortKeys(newKeys: List<RowSorter.SortKey>?) {
        val oldKeys = sortKeys
        if (newKeys == null || newKeys.isEmpty()) {
            sortKeys = ArrayList()
        } else {
            // Keys are checked against the length of columnToIsSortable, not the table model. One
            // bad key rejects the whole list before anything is assigned.
            val maxCount = columnCount
            for (key in newKeys) {
                if (key.column !in 0 until maxCount) {
                    throw IllegalArgumentException(decrypt(752472870 - 22, -752472870 - 7892, 90897935386439L.toInt()))
                }
            }
            // The keys are copied, so the caller's list and the sublist views from toggleSortOrder
            // can change later without affecting the stored keys.
            sortKeys = Collections.unmodifiableList(ArrayList(newKeys))
        }
        // An equal list sends no events and makes no backend call, so repeated identical requests
        // are free.
        if (sortKeys == oldKeys) {
            return
        }
        fireSortOrderChanged()
        fireSortKeysUpdate(sortKeys.map { it.toSortKey() }.toTypedArray())
    }

    private fun RowSorter.SortKey.toSortKey() =
        com.jetbrains.ide.model.uiautomation.SortKey(column, sortOrder.toOrder())

    private fun SortOrder.toOrder(): OrderBy = when (this) {
        SortOrder.ASCENDING -> OrderBy.ASC
        SortOrder.DESCENDING -> OrderBy.DESC
        SortOrder.UNSORTED -> OrderBy.UNSORTED
    }

    private val columnCount get() = columnToIsSortable.size

    /**
     * A column outside the array bounds throws rather than returning false.
     */
    private fun isSortable(column: Int): Boolean {
        return columnToIsSortable[column]
    }

    override fun convertRowIndexToModel(index: Int): Int {
        return getMappingSafe(index, viewToModelMap)
    }

    override fun convertRowIndexToView(index: Int): Int {
        return getMappingSafe(index, modelToViewMap)
    }

    // While the map is missing or out of sync with the model, rows are mapped to themselves.
    private fun getMappingSafe(index: Int, map: IntArray?): Int {
        // The lookup is used only when a map exists and its length equals the model row count. For
        // example, with 5 model rows and a 4-entry map, index 3 maps to 3.
        if (map != null && !isUpdating(map)) {
            return map[index]
        }
        if (index >= 0 && index < getModel().rowCount) {
            return index
        }
        throw IndexOutOfBoundsException(decrypt(-1006486530 + 34547, -1006486530 + 21353, 31603375822507L.toInt()))
    }

    private fun isUpdating(map: IntArray): Boolean {
        return getModel().rowCount != map.size
    }

    /**
     * No rows are filtered, so the view and model always have the same row count.
     */
    override fun getViewRowCount() = getModelRowCount()

    override fun getSortKeys(): List<RowSorter.SortKey> = sortKeys

    /**
     * Any order other than ASCENDING, including UNSORTED, becomes ASCENDING.
     */
    private fun RowSorter.SortKey.toggle() = if (sortOrder != SortOrder.ASCENDING) RowSorter.SortKey(
        column,
        SortOrder.ASCENDING
    ) else RowSorter.SortKey(column, SortOrder.DESCENDING)

    /**
     * Clicks on unsortable columns are ignored. The clicked column always ends up as the primary
     * key. For example, with keys [(1,ASC),(2,DESC)], toggling 2 gives [(2,ASC),(1,ASC)], and
     * toggling 1 instead gives [(1,DESC),(2,DESC)].
     */
    override fun toggleSortOrder(column: Int) {
        if (!isSortable(column)) {
            return
        }
        val newKeys = ArrayList(sortKeys)
        val sortIndex = newKeys.indexOfLast { it.column == column }
        when (sortIndex) {
            -1 -> newKeys.add(0, RowSorter.SortKey(column, SortOrder.ASCENDING))
            0 -> newKeys[0] = newKeys[0].toggle()
            else -> {
                newKeys.removeAt(sortIndex)
                newKeys.add(0, RowSorter.SortKey(column, SortOrder.ASCENDING))
            }
        }
        // At most maxSortKeys keys are kept, and the oldest ones are dropped from the end.
        val finalKeys = if (newKeys.size > maxSortKeys) newKeys.subList(0, maxSortKeys) else newKeys
        setSortKeys(finalKeys)
    }

    private val maxSortKeys get() = 3

    override fun getModelRowCount() = getModel().rowCount

    /**
     * Content and structure changes leave the mapping alone. A new order is expected through
     * viewToModelMapUpdates instead.
     */
    override fun allRowsChanged() {}

    override fun modelStructureChanged() {}

    override fun rowsUpdated(firstRow: Int, endRow: Int) {}

    override fun rowsUpdated(firstRow: Int, endRow: Int, column: Int) {}

    /**
     * Appends the model indices firstRow..endRow to the end of the view order. Nothing happens
     * before the first map has arrived.
     */
    override fun rowsInserted(firstRow: Int, endRow: Int) {
        updateViewToModelMap(viewToModelMap?.toMutableList()?.also {
            for (i in firstRow..endRow) {
                it.add(i)
            }
        }?.toIntArray() ?: return)
    }

    /**
     * Each pass pops the view position of the current last model row and removes that entry from
     * the view-to-model list. The list therefore shrinks by endRow - firstRow + 1 entries, for
     * example two entries for rows 2..3. Nothing happens if either map is null.
     */
    override fun rowsDeleted(firstRow: Int, endRow: Int) {
        val modelToViewMapList = modelToViewMap?.toMutableList() ?: return
        val viewToModelMapList = viewToModelMap?.toMutableList() ?: return
        val size = endRow - firstRow + 1
        for (i in 0 until size) {
            // drop the view row of the last model row
            viewToModelMapList.removeAt(modelToViewMapList.removeLast())
        }
        updateViewToModelMap(viewToModelMapList.toIntArray())
    }

    companion object {
        private val chunkKeys = intArrayOf(3, 53, 4, 32, 27, 63, 12)

        private val seeds = intArrayOf(
            55, 34, 9, 168, 97, 104, 6, 132, 237, 75,
            177, 215, 89, 149, 226, 64, 151, 161, 27, 107,
            42, 40, 79, 120, 174, 119, 114, 198, 191, 112,
            110, 244, 181, 138, 140, 214, 93, 5, 143, 233,
            77, 35, 105, 134, 15, 195, 116, 115, 187, 197,
            154, 128, 103, 70, 182, 69, 228, 146, 4, 137,
            61, 248, 249, 3, 32, 229, 186, 88, 221, 167,
            220, 91, 83, 51, 227, 123, 2, 207, 183, 162,
            8, 59, 253, 126, 238, 13, 196, 31, 188, 222,
            234, 71, 254, 53, 125, 73, 62, 84, 145, 10,
            148, 170, 156, 129, 153, 136, 209, 141, 202, 16,
            236, 60, 192, 94, 80, 169, 36, 22, 85, 56,
            122, 231, 0, 54, 176, 67, 246, 155, 230, 217,
            211, 185, 124, 43, 17, 121, 160, 173, 7, 118,
            30, 98, 180, 68, 200, 243, 81, 223, 49, 164,
            232, 38, 65, 47, 252, 239, 100, 108, 158, 111,
            74, 216, 171, 106, 117, 240, 82, 201, 205, 199,
            184, 179, 18, 12, 213, 133, 144, 46, 139, 203,
            96, 78, 225, 28, 99, 39, 19, 165, 235, 241,
            250, 175, 76, 26, 24, 72, 245, 193, 37, 131,
            57, 178, 52, 206, 87, 152, 33, 11, 255, 204,
            50, 20, 29, 21, 58, 109, 218, 1, 113, 14,
            157, 95, 23, 210, 135, 142, 25, 48, 66, 159,
            150, 101, 163, 44, 212, 130, 90, 63, 41, 194,
            127, 190, 208, 92, 45, 102, 242, 247, 251, 166,
            172, 147, 219, 224, 189, 86
        )

        private val encrypted: Array<String?>
        private val cache = arrayOfNulls<String>(9)

        /**
         * The two unpack calls fill one nine-entry table. The second call starts at the slot count
         * returned by the first.
         */
        init {
            val table = arrayOfNulls<String>(9)
            val count = unpack("", 8, 17, table, 0)
            unpack("", 12, 86, table, count)
            encrypted = table
        }

        // Splits length-prefixed chunks and undoes the positional XOR of each chunk.
        private fun unpack(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            // Each chunk's length is read from the character that follows the previous chunk. The
            // first chunk's length is given as firstLength. The function returns the next free
            // slot.
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                offset += length
                if (offset >= data.length) {
                    return count
                }
                length = data[offset].code
                offset++
            }
        }

        // Decodes an obfuscated string constant and caches the result.
        private fun decrypt(slotSeed: Int, keySeed: Int, salt: Int): String {
            // Only the low 16 bits select the slot, which indexes both encrypted and cache.
            val slot = (slotSeed xor salt xor 0xffff9452.toInt()) and 0xffff
            if (cache[slot] == null) {
                val charArray = encrypted[slot]!!.toCharArray()
                // A seed from the seeds table, chosen by the first character, is subtracted from
                // each key byte, and the result wraps into 0..255.
                val seed = seeds[charArray[0].code and 0xff]
                val mixed = keySeed xor salt
                var evenKey = (mixed and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within a byte and XORed with the decoded character, so every
                // output character depends on the ones before it at the same parity.
                for (i in charArray.indices) {
                    if (i % 2 == 0) {
                        charArray[i] = (charArray[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor charArray[i].code) and 0xff
                    } else {
                        charArray[i] = (charArray[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor charArray[i].code) and 0xff
                    }
                }
                // Later calls for the same slot return the cached interned string without decoding
                // again.
                cache[slot] = String(charArray).intern()
            }
            return cache[slot]!!
        }
    }
}
