/*
 * Supplies drag data from the thin-client project view and, when a drag of project items ends with
 * no accepting target outside the window, asks the backend to copy those items to the client file
 * system. startDragging packs the selected node ids into a ProjectViewItems bean, getName labels
 * either that bean or a local file list, and dragDropEnd checks the drop point against the root
 * pane on the EDT before scheduling the backend request off it. The companion object turns pairs
 * of numeric keys into bundle message keys, filling its tables once at class initialization and
 * caching each result after the first lookup.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

internal class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
    /**
     * Any selection allows a drag to begin, even one with no ThinClientProjectViewNode;
     * startDragging filters afterwards and may return null.
     */
    override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean = pane.selectedUserObjects.any()

    override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
        val nodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
        if (nodes.isEmpty()) return null

        // The label uses only the first node's name, while ids keep every node with a non-null id;
        // if no node has an id, no bean is returned.
        val name = nodes.first().name
        val ids = nodes.mapNotNull { it.id }

        return if (ids.isNotEmpty())
            DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
        else
            null
    }

    /**
     * Project items show their stored first-node name, local file lists get a name built from
     * their transferable, and any other attached object gives null.
     */
    override fun getName(bean: DnDDragStartBean): @Nls String? {
        return when (val attachedObject = bean.attachedObject) {
            is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
            is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
            else -> null
        }
    }

    override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
        if (dragEvent == null) return
        if (dropEvent == null) return
        // Only drops that no target accepted go on; a successful drop ends here.
        if (dropEvent.dropSuccess) return

        val attached = dragEvent.attachedObject
        if (attached !is ThinClientDndAttachedObject.ProjectViewItems) {
            return
        }

        // The work runs in the binding lifetime's scope on the EDT because the Swing geometry
        // calls below need the UI thread; ending that lifetime cancels a pending copy.
        pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
            val location = dropEvent.location ?: return@launch

            // Only drops outside the window copy the files to the client file system
            val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
            // convertPointFromScreen changes location in place from screen to root-pane
            // coordinates, so contains() then tells whether the drop landed inside the window.
            SwingUtilities.convertPointFromScreen(location, rootPane)
            if (rootPane.contains(location)) {
                return@launch
            }

            val action = createProjectViewToClientFsDndRequest(attached) ?: return@launch

            // The backend request is scheduled on Dispatchers.Default so the EDT is not held
            // meanwhile.
            withContext(Dispatchers.Default) {
                scheduleRunDndActionOnBackend(action, pane)
            }
        }
    }

    private fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
        // Builds a copy request for all dragged ids with no ordering.
        return (DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None))
    }

    private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
        // toInt keeps only the low 32 bits of the long literal; this seed is mixed with each key
        // pair in decryptString.
        val seed = 71927431613656L.toInt()
        val transferable = data.filesTransferable
        val flavor = DataFlavor.javaFileListFlavor
        // files is null when the transferable is missing, the flavor is unsupported, reading
        // fails, or the data is not a List.
        val files = try {
            (if (transferable != null && transferable.isDataFlavorSupported(flavor)) transferable.getTransferData(flavor) else null) as? List<File>
        } catch (e: UnsupportedFlavorException) {
            null
        } catch (e: IOException) {
            null
        }

        // A non-empty list yields a message with the first file's name and the count of the rest,
        // so three files give that name and 2; a null or empty list falls back to a message with
        // no arguments.
        return files?.takeIf { it.any() }
            ?.let {
                PlatformFrontendSplitBundle.message(
                    decryptString(-385739010 - -(-23824).toChar().code, -385739010 - -(-16685).toChar().code, seed),
                    it.first().name, it.count() - 1
                )
            }
               ?: PlatformFrontendSplitBundle.message(
                   decryptString(-385739010 - -(-23837).toChar().code, -385739010 - -(-17239).toChar().code, seed)
               )

    }

    private companion object {
        /**
         * Both arrays have ten slots: encryptedStrings is filled in init, decryptedStrings lazily
         * per index.
         */
        private val encryptedStrings = arrayOfNulls<String>(10)
        private val decryptedStrings = arrayOfNulls<String>(10)

        // Substitution table for the first character of each encrypted string
        private val shiftTable = intArrayOf(
            79, 80, 16, 30, 156, 162, 126, 28, 130, 192,
            18, 151, 148, 102, 198, 45, 36, 89, 176, 127,
            42, 46, 111, 27, 58, 20, 105, 196, 197, 2,
            191, 150, 206, 112, 209, 166, 19, 246, 212, 8,
            63, 164, 175, 243, 41, 119, 193, 129, 114, 107,
            182, 134, 55, 138, 227, 173, 252, 159, 142, 91,
            140, 3, 221, 43, 188, 152, 231, 215, 170, 223,
            137, 133, 52, 5, 118, 222, 69, 86, 78, 70,
            50, 121, 7, 72, 242, 17, 0, 128, 163, 189,
            57, 38, 40, 101, 147, 201, 216, 49, 157, 174,
            190, 160, 237, 59, 230, 143, 177, 158, 113, 207,
            61, 183, 136, 244, 200, 154, 90, 76, 195, 161,
            31, 54, 53, 62, 178, 185, 9, 135, 240, 4,
            47, 100, 226, 51, 220, 211, 64, 145, 48, 213,
            21, 35, 245, 68, 94, 6, 66, 88, 235, 214,
            39, 165, 254, 34, 99, 219, 248, 12, 132, 120,
            149, 250, 117, 74, 247, 238, 217, 229, 210, 205,
            93, 169, 115, 171, 233, 56, 1, 153, 77, 204,
            85, 71, 141, 23, 184, 131, 98, 172, 65, 84,
            251, 234, 146, 125, 97, 187, 241, 83, 179, 15,
            122, 236, 199, 228, 13, 67, 123, 32, 103, 108,
            224, 124, 11, 239, 167, 225, 96, 208, 116, 249,
            14, 92, 168, 203, 255, 202, 109, 87, 22, 25,
            106, 82, 33, 144, 37, 10, 60, 194, 139, 253,
            155, 73, 180, 44, 29, 75, 24, 104, 26, 181,
            186, 218, 95, 232, 81, 110
        )

        init {
            // The second call starts at the slot index the first returns, so the two batches fill
            // adjacent slots.
            val unpacked = unpackStrings("", '\u0004', 45, 0)
            unpackStrings("", ')', 117, unpacked)
        }

        /**
         * The key depends on position modulo 7, so positions 0 and 7 both use 23.
         */
        private fun positionKey(position: Int): Int = when (position % 7) {
            0 -> 23
            1 -> 34
            2 -> 64
            3 -> 18
            4 -> 105
            5 -> 76
            else -> 110
        }

        // Splits length-prefixed chunks out of the packed data and stores them from the given slot on
        private fun unpackStrings(data: String, firstLength: Char, key: Int, start: Int): Int {
            // Each chunk's chars are XORed with key xor positionKey(j), where j restarts at 0 per
            // chunk; the first chunk's length is firstLength's char code and each later chunk is
            // preceded by one length char. The next free slot is returned.
            var count = start
            var length = firstLength.code
            var offset = 0
            while (true) {
                val chars = data.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor positionKey(j))).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                offset += length
                if (offset >= data.length) return count
                length = data[offset].code
                offset++
            }
        }

        /**
         * The index comes from indexKey xor seed xor a fixed mask, kept to 16 bits, and a cached
         * result is returned at once. Otherwise the first char picks a shift from shiftTable, and
         * the mask's low byte and next byte minus that shift seed separate keys for even and odd
         * positions.
         */
        private fun decryptString(indexKey: Int, maskKey: Int, seed: Int): String {
            val index = (indexKey xor seed xor 0x753e) and 0xffff
            decryptedStrings[index]?.let { return it }

            val chars = encryptedStrings[index]!!.toCharArray()
            val shift = shiftTable[chars[0].code and 0xff]
            val mask = maskKey xor seed
            var even = (mask and 0xff) - shift
            // Negative results wrap into 0..255, so a low byte of 5 with a shift of 10 gives 251.
            if (even < 0) even += 256
            var odd = ((mask and 0xffff) ushr 8) - shift
            if (odd < 0) odd += 256

            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    // The shifts masked with 0xff rotate the 8-bit key right by 3, and XOR with
                    // the decoded char makes each key depend on earlier output, so decoding must
                    // go left to right.
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }

            // The interned result is cached so later calls with the same index skip decoding.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }
}
