/*
 * Builds and resolves hierarchy ids for Be controls and their Swing components, converts balloon
 * positions and pixel sizes, and decodes the client-property keys it uses from stored strings.
 * getHierarchyId and setHierarchyId turn a control's place in the tree into a UIElementId or
 * CompositeUIElementId made of class simple names. setHierarchyId stores that id on the component,
 * and tryGetControl later walks a tool window's Swing tree to find the component whose stored
 * controls match the last path element. The decoded keys are cached in the companion's shared
 * arrays after their first decode.
 */
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon.Position
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.ide.model.uiautomation.UIAutomationInteractionModel
import com.jetbrains.rd.ide.model.BeIdeaToolWindow
import com.jetbrains.rd.ide.model.ComponentId
import com.jetbrains.rd.ide.model.CompositeUIElementId
import com.jetbrains.rd.ide.model.ToolWindowComponentId
import com.jetbrains.rd.ide.model.ToolWindowModel
import com.jetbrains.rd.ide.model.UIElementId
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import javax.swing.JComponent
import kotlin.math.roundToInt

/**
 * Holds no instance state; every member sits in the companion object.
 */
class BeUtil {
    companion object {
        /**
         * XOR mask for the init step, applied by character position modulo 7.
         */
        private val CHUNK_MASK = intArrayOf(29, 24, 114, 125, 63, 50, 79)

        /**
         * Has 256 entries, indexed by the low byte of an encoded string's first character, so any
         * such byte selects a value.
         */
        private val SHIFTS = intArrayOf(
            122, 130, 165, 32, 91, 129, 84, 214, 14, 160,
            164, 206, 250, 79, 128, 28, 118, 87, 236, 132,
            119, 121, 133, 255, 66, 207, 231, 162, 47, 211,
            23, 111, 195, 158, 174, 138, 85, 100, 75, 39,
            139, 57, 60, 177, 76, 4, 244, 212, 241, 26,
            185, 54, 81, 123, 146, 205, 21, 116, 178, 71,
            197, 155, 64, 127, 204, 221, 208, 83, 170, 74,
            219, 203, 2, 112, 80, 51, 136, 19, 90, 16,
            145, 41, 150, 246, 104, 220, 8, 93, 224, 35,
            183, 113, 50, 180, 110, 108, 149, 251, 213, 210,
            159, 252, 243, 154, 189, 151, 7, 218, 190, 247,
            43, 175, 24, 167, 216, 179, 17, 114, 11, 58,
            147, 95, 181, 245, 96, 166, 225, 249, 186, 101,
            141, 144, 173, 153, 156, 62, 55, 124, 117, 172,
            253, 37, 187, 105, 72, 238, 103, 69, 143, 182,
            97, 44, 61, 228, 31, 6, 0, 48, 67, 125,
            161, 237, 53, 102, 217, 29, 12, 223, 239, 184,
            188, 226, 232, 134, 198, 209, 107, 163, 70, 148,
            227, 254, 248, 115, 176, 92, 18, 86, 46, 191,
            233, 30, 98, 25, 38, 222, 168, 169, 5, 120,
            152, 199, 20, 3, 36, 230, 240, 78, 1, 201,
            68, 234, 140, 73, 65, 52, 59, 200, 89, 242,
            27, 33, 126, 171, 82, 63, 13, 229, 106, 88,
            15, 42, 77, 49, 192, 45, 202, 157, 94, 22,
            99, 215, 109, 196, 10, 142, 34, 131, 135, 9,
            40, 194, 137, 235, 56, 193
        )

        /**
         * Encoded strings filled by init, read by slot in decode.
         */
        private val encoded: Array<String?>
        /**
         * Per-slot cache of decode results; a filled slot is returned without decoding again.
         */
        private val decoded = arrayOfNulls<String>(14)

        // Splits the length-prefixed blobs into their encoded strings.
        init {
            // Each chunk's length is read from the character just before it; the first chunk's
            // length and key are set directly.
            val table = arrayOfNulls<String>(14)
            var count = 0
            var blob = ""
            var length = blob.length
            var chunk = 6
            var key = 98
            var pos = -1
            var lastBlob = false
            while (true) {
                pos++
                val chars = blob.substring(pos, pos + chunk).toCharArray()
                for (j in chars.indices) {
                    // The key is XORed with the mask entry for this position before being applied,
                    // so the same key gives a different byte at each of the seven positions.
                    chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                pos += chunk
                if (pos < length) {
                    chunk = blob[pos].code
                    continue
                }
                // After the first blob, the loop switches once to a second blob with its own first
                // chunk length and key, then stops at that blob's end.
                if (lastBlob) break
                blob = ""
                length = blob.length
                chunk = 33
                key = 44
                pos = -1
                lastBlob = true
            }
            encoded = table
        }

        // Decodes a stored string on first use and caches it.
        private fun decode(index: Int, seed: Int, salt: Int): String {
            // The slot is the low 16 bits of index, salt and a fixed constant XORed together.
            val slot = (index xor salt xor 0xffffe4f5.toInt()) and 0xffff
            decoded[slot]?.let { return it }
            val chars = encoded[slot]!!.toCharArray()
            // The first character picks the shift that is taken off both starting keys.
            val shift = SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor salt
            // Low byte of seed xor salt, minus the shift, wrapped into 0..255; for example 10 - 30
            // = -20 becomes 236.
            var even = (mixed and 0xff) - shift
            if (even < 0) even += 256
            // The second byte of seed xor salt gives the key for odd positions, wrapped the same
            // way.
            var odd = ((mixed and 0xffff) ushr 8) - shift
            if (odd < 0) odd += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each
                    // output depends on all earlier ones; key 0x01 rotates to 0x20 before the XOR.
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decoded[slot] = result
            return result
        }

        /**
         * Returns just this control's class name when parent is the control itself. Otherwise it
         * returns a path of class names for every descendant that comes before this control in
         * parent's descendant sequence, plus the control itself, and null when this control is not
         * among them. For descendants [A, B, C] and this == C, the path is [A, B, C].
         */
        public fun getHierarchyId(model: BeControl, parent: BeControl): ComponentId? = with(model) {
            val control = if (parent == this) {
                return UIElementId(this::class.java.simpleName)
            } else {
                parent
            }

            val descendants = control.descendants()
            return if (descendants.contains(this)) {
                // contains uses equality, but the cut here uses identity, so it stops at this
                // exact instance.
                descendants.takeWhile { it !== this }
                    .plus(this)
                    .map { UIElementId(it::class.java.simpleName) }
                    .toList()
                    .let { CompositeUIElementId(null, it) }
            } else {
                null
            }
        }

        /**
         * Appends currentControl's class name to parentId. A composite keeps its owner and gains
         * one path element on a copied list. A plain UIElementId becomes a two-element path with
         * no owner. Null gives a plain id. Any other id becomes the owner of a one-element path.
         */
        fun JComponent.setHierarchyId(parentId: ComponentId?, currentControl: BeControl): ComponentId? {
            val name = currentControl::class.java.simpleName

            val id = when {
                parentId is CompositeUIElementId -> (parentId.pathToChild?.toMutableList() ?: ArrayList<UIElementId>())
                    .also { it.add(UIElementId(name)) }
                    .let { CompositeUIElementId(parentId.ownerId, it) }
                parentId is UIElementId -> CompositeUIElementId(null, mutableListOf(parentId, UIElementId(name)))
                parentId == null -> UIElementId(name)
                else -> CompositeUIElementId(parentId, mutableListOf(UIElementId(name)))
            }

            // Stores the id under a decoded key so it travels with the Swing component.
            putClientProperty(decode(861260970 - 2100, 861260970 + 793, 36905792708740L.toInt()), id)
            return id
        }

        /**
         * Returns null unless this is a composite id owned by a tool window that the IDE knows and
         * that is either active in the model or listed as available.
         */
        fun ComponentId.tryGetControl(
            project: Project,
            model: UIAutomationInteractionModel,
            toolwindowModel: ToolWindowModel
        ): JComponent? {
            if (this !is CompositeUIElementId) return null
            val ownerId = this.ownerId
            if (ownerId !is ToolWindowComponentId) return null
            val id = ownerId.id

            val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(id) ?: return null

            @Suppress("UNCHECKED_CAST")
            val beToolWindow = model.activeToolWindows.find { it.controlId.value == id }
                ?: (toolwindowModel.availableToolWindows as Map<String, BeIdeaToolWindow?>).getOrDefault(id, null)?.toolWindow
            // The found Be tool window only acts as an existence check; the search itself uses the
            // IDE tool window's component.
            if (beToolWindow == null) return null

            // Finds the component whose stored controls carry the unique id named by the last path element.
            val traverser = UIUtil.uiTraverser(toolWindow.component)
            val component = traverser.find {
                val componentById = (it as? JComponent)
                    ?.getClientProperty(decode(1377414630 - 11109, 1377414630 + 15015, 71213475325561L.toInt())) as? List<*>
                componentById != null && componentById.isNotEmpty() && componentById.any {
                    (it as? BeControl)?.uniqueId?.valueOrNull?.toString() == this.pathToChild?.last()?.id
                }
            }

            return component as? JComponent
        }

        /** A size in the backend's scaled pixels as the client's unscaled ones. */
        fun descale(value: Int): Int = (value / JBUIScale.scale(1f)).roundToInt()

        public fun BePosition.toBalloonPosition(): Position =
            this.let {
                // One balloon position for each BePosition value, with no default branch.
                when (it) {
                    BePosition.LEFT -> Position.atLeft
                    BePosition.RIGHT -> Position.atRight
                    BePosition.TOP -> Position.above
                    BePosition.BOTTOM -> Position.below
                }
            }

        public fun Position?.toBePosition(): BePosition =
            this.let {
                when (it) {
                    Position.atLeft -> BePosition.LEFT
                    Position.atRight -> BePosition.RIGHT
                    Position.below -> BePosition.BOTTOM
                    Position.above -> BePosition.TOP
                    // A missing position falls back to TOP.
                    null -> BePosition.TOP
                }
            }
    }
}
