/*
 * Rebuilds a Swing panel's MigLayout grid each time it is invoked with a lifetime and a list of
 * grid elements. It clears the panel, builds column and row constraint strings from the elements'
 * sizing and alignment, installs a new MigLayout, and has the owner load each element into the
 * panel under the given lifetime. It then clears the owner's label cache, revalidates, and gives
 * focus back if the panel held it before. Layout keywords come from a companion string table that
 * is unpacked once at class load and decoded on demand into a cache by decodeString.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.rd.ui.bindable.views.utils.isFocusedInWindow
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

/**
 * Used as a function value, so one instance holds fixed panel, owner, margin, size, orientation
 * and model for every rebuild of that grid.
 */
internal class BindLambda(
    private val panel: JPanel,
    private val owner: GridViewControl,
    private val intercellMargin: String,
    private val commonsize: String,
    private val isVertical: Boolean,
    private val viewModel: BeGrid
) : (Lifetime, List<BeGridElement>) -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke(innerLifetime: Lifetime, it: List<BeGridElement>) {
        // toInt keeps only the low 32 bits of the Long, and this same seed is passed to every
        // decodeString call below.
        val seed = STRING_SEED.toInt()

        // Focus is read before removeAll, because removing the children would otherwise lose
        // whether focus was inside the panel.
        val isFocused = panel.isFocusedInWindow()

        panel.removeAll()

        owner.myFocusBorderGap = decodeString(-1801726482, -1801738638, seed)

        // The element argument is ignored, so every track along the main axis gets the same
        // commonsize.
        fun rows(element: BeGridElement, size: String): String {
            return size
        }

        // Empty lists give false here, so a rebuild with no elements takes the all-Fit branches.
        val hasVarElements = it.any { it.size.unit != BeSizingType.Fit }
        // With margin "5", commonsize "pref" and three elements this yields "pref 5 pref 5 pref";
        // an empty list yields "".
        val rows = it.joinToString(" $intercellMargin ") { rows(it, commonsize) }
        // The extra suffix is appended only when every element is Fit-sized.
        val rowsAndSuffix = if (!hasVarElements) rows + decodeString(-1801726481, 1801736203, seed) else rows

        // As with sizing, an empty list gives false.
        val hasAlignElements = it.any { it.alignment != BeAlignment.Center }
        // The optional prefix appears only when some element is not centered; the commonsize part
        // is always present.
        val columnsOrRows = "${if (hasAlignElements) decodeString(-1801726488, -1801745169, seed) else ""}${decodeString(-1801726487, -1801721855, seed)}$commonsize"

        // the element list runs along the grid's main axis, the common size along the other one
        val columnSize = if (isVertical) columnsOrRows else rowsAndSuffix
        // For a vertical grid the elements become rows and the single common-size track becomes
        // the column, and the reverse for a horizontal grid.
        val rowSize = if (isVertical) rowsAndSuffix else columnsOrRows

        val layoutFlags = if (hasVarElements || hasAlignElements)
            decodeString(-1801726486, 1801727038, seed)
        else
            decodeString(-1801726485, -1801735754, seed)
        // Extra insets apply only to vertical grids; horizontal grids add nothing.
        val insets = if (isVertical) decodeString(-1801726492, -1801722991, seed) else ""

        val layout = MigLayout(
            layoutFlags + decodeString(-1801726491, 1801720765, seed) + insets,
            columnSize,
            rowSize
        )
        // The layout is installed before any element is loaded, so the components added next are
        // laid out under the new constraints.
        panel.layout = layout

        // Each element is bound to innerLifetime, so whatever the owner attaches ends when that
        // lifetime ends.
        it.forEach { owner.loadElements(it, innerLifetime, viewModel, panel) }

        // Emptied once all elements are loaded, so its entries only last for a single rebuild.
        owner.labelCache.clear()

        panel.revalidate()

        // Focus is requested only if the panel held it before the rebuild; an empty panel or no
        // preferred component ends the method quietly.
        if (!isFocused) return
        val components = panel.components
        if (components.isEmpty()) return
        val preferFrom = UIUtil.getPreferredFocusedComponent(panel) ?: return
        preferFrom.requestFocusInWindow()
    }

    private companion object {
        private const val STRING_SEED = 12985487855815L

        // per-position xor mask for unpacking the encoded string table
        private val UNPACK_MASK = intArrayOf(25, 60, 87, 87, 108, 10, 107)

        // substitution table indexed by the first char of an encoded string
        private val KEY_TABLE = intArrayOf(
            214, 141, 174, 88, 27, 116, 59, 243, 26, 107,
            240, 51, 201, 70, 75, 21, 158, 61, 54, 118,
            199, 249, 181, 40, 185, 234, 163, 171, 15, 148,
            153, 43, 193, 95, 167, 119, 45, 0, 123, 28,
            126, 187, 195, 78, 76, 213, 4, 122, 105, 101,
            37, 34, 19, 202, 11, 225, 24, 142, 65, 143,
            164, 84, 92, 64, 108, 124, 14, 112, 46, 120,
            29, 8, 50, 2, 170, 49, 147, 241, 253, 128,
            231, 254, 103, 232, 176, 244, 22, 228, 191, 117,
            212, 224, 145, 5, 7, 125, 198, 57, 97, 222,
            211, 53, 96, 248, 140, 206, 204, 38, 47, 146,
            150, 48, 86, 230, 79, 63, 180, 93, 13, 238,
            121, 16, 131, 172, 149, 36, 235, 6, 226, 58,
            165, 17, 255, 218, 236, 23, 217, 246, 162, 197,
            42, 216, 77, 229, 1, 189, 133, 82, 55, 237,
            203, 33, 94, 20, 186, 245, 177, 99, 68, 41,
            83, 152, 80, 192, 85, 87, 188, 239, 81, 9,
            144, 173, 159, 208, 135, 72, 252, 98, 215, 130,
            179, 134, 113, 89, 91, 155, 157, 182, 200, 136,
            90, 31, 69, 67, 166, 175, 60, 102, 209, 115,
            161, 74, 71, 154, 62, 100, 44, 25, 205, 242,
            18, 109, 219, 10, 137, 207, 35, 227, 73, 3,
            194, 104, 30, 190, 196, 39, 66, 114, 56, 250,
            138, 183, 210, 110, 156, 12, 251, 233, 132, 168,
            127, 220, 178, 160, 184, 52, 151, 221, 32, 247,
            169, 139, 223, 106, 111, 129
        )

        /**
         * Both arrays have 11 slots, and each decoded slot is filled the first time it is asked
         * for.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            // two packed segments; every chunk after the first is preceded by its length
            var data = ""
            var chunkLength = 13
            var key = 24
            var pos = -1
            var second = false
            // Each pass XORs one chunk with key and a mask entry chosen by position mod 7; the
            // character after a chunk gives the next chunk's length, and once the first segment is
            // used up the loop switches to the second one, and only once.
            while (true) {
                pos++
                val chars = data.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (key xor UNPACK_MASK[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < data.length) {
                    chunkLength = data[pos].code
                    continue
                }
                if (second) break
                second = true
                data = ""
                chunkLength = '/'.code
                key = 72
                pos = -1
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(11)
        }

        // decodes (and caches) a string constant of the encoded table
        fun decodeString(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of index, seed and a constant XORed together.
            val slot = (index xor seed xor 0xffffc52b.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = key xor seed
                // The even and odd keys take the low byte and the second byte of key xor seed,
                // minus the shift, wrapped back into 0..255.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                // After each character its key is rotated right by 3 bits within a byte and mixed
                // with the character just decoded, so each output depends on all earlier ones of
                // the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and stored, so later calls for this slot return the cached string
                // without decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
