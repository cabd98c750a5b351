/*
 * Presents one project-view tree node whose data lives in a descriptor looked up by id in the pane
 * binding's model. Every override reads that descriptor afresh, so the node follows the model's
 * current item and falls back to defaults when the id is null or has no item. Fixed strings, such
 * as fallback names and a registry key, come from a companion table that is unpacked when the
 * class loads and decoded per slot on first use, then cached. File statuses are translated from
 * the model's status id to the platform's FileStatus constants through a lazily built map.
 */
package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.util.treeView.PresentableNodeDescriptor
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vcs.FileStatus
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.problems.WolfTheProblemSolver
import com.intellij.util.PathUtil
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.platform.codeWithMe.util.toInstance
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import com.jetbrains.thinclient.toolWindow.generic.GenericTreeNode
import java.lang.reflect.InvocationTargetException

class ThinClientProjectViewNode(val binding: ThinClientProjectViewPaneBinding, id: Int?) : GenericTreeNode(binding.project, binding, id) {
    /**
     * Not cached: every access looks the item up again, yielding null for a null id or a missing
     * item.
     */
    val descriptor
        get() = (if (id == null) null else binding.model.items[id])?.descriptor

    /**
     * Nodes without a descriptor sort as 0.
     */
    val sortKey: Int
        get() = descriptor?.sortKey ?: 0

    /**
     * Only the last path segment is kept as the file's name, so "/a/b/C.kt" gives a file named
     * "C.kt".
     */
    override fun getVirtualFile() = descriptor?.path?.let { ThinClientNodeVirtualFile(PathUtil.getFileName(it)) }

    override fun update(presentation: PresentationData) {
        // Without a descriptor the presentation is left untouched.
        val descriptor = descriptor ?: return
        // Fragments are appended in model order, each keeping its own tooltip and text attributes.
        for (fragment in descriptor.presentation) {
            presentation.addText(
                PresentableNodeDescriptor.ColoredFragment(fragment.text, fragment.tooltip, fragment.attributes.toInstance()))
        }
        presentation.setIcon(descriptor.icon?.fromModel())
    }

    override fun getFileStatus(): FileStatus =
        descriptor?.fileStatus?.let {
            // Status ids absent from the map fall back to NOT_CHANGED, as does a missing
            // descriptor.
            fileStatusMapping.value[it] ?: FileStatus.NOT_CHANGED
        } ?: FileStatus.NOT_CHANGED

    /**
     * Uses the first fragment's text, or a fixed table string when there is no descriptor or the
     * presentation is empty.
     */
    override fun getName(): String =
        (descriptor?.presentation)?.firstOrNull()?.text ?: decrypt(-101655333, -101664028, 84632432229315L.toInt())

    /**
     * Joins all fragments with no separator, so "Foo" and " (src)" give "Foo (src)".
     */
    override fun getTestPresentation(): String =
        descriptor?.presentation?.joinToString("") { it.text } ?: decrypt(1331009675, -1331025871, 32399902277520L.toInt())

    override fun canNavigate() = descriptor?.canNavigate ?: false

    override fun canNavigateToSource() = descriptor?.canNavigateToSource ?: false

    /**
     * Defaults to true so a node whose item is not yet known stays expandable.
     */
    override fun hasChildren() = descriptor?.hasChildren ?: true

    override fun hasProblemFileBeneath(): Boolean {
        // Returns false unless the registry flag, whose key comes from the string table, is on.
        if (!Registry.`is`(decrypt(1503035082, 1503018856, 102446351882704L.toInt()))) return false
        val solver = project?.let { WolfTheProblemSolver.getInstance(it) } ?: return false
        // A problem file counts when its path starts with this node's descriptor path; the
        // descriptor is re-read for each file tested.
        return solver.hasProblemFilesBeneath { virtualFile: VirtualFile ->
            val virtualFilePath = virtualFile.path
            val myPath = descriptor?.path ?: return@hasProblemFilesBeneath false
            FileUtil.startsWith(virtualFilePath, myPath)
        }
    }

    override fun expandOnDoubleClick() = descriptor?.expandOnDoubleClick ?: super.expandOnDoubleClick()

    companion object {
        // Per-position masks of the packed string table
        private val CHUNK_MASK = intArrayOf(62, 80, 58, 4, 125, 113, 66)

        // Key offsets chosen by the first character of an encrypted string
        private val KEY_OFFSETS = intArrayOf(
            104, 131, 4, 63, 8, 189, 68, 180, 168, 199, 46, 183, 53, 34, 115, 5,
            148, 87, 164, 40, 70, 155, 113, 62, 209, 175, 74, 149, 27, 215, 151, 98,
            94, 153, 50, 154, 65, 72, 192, 79, 75, 156, 246, 76, 0, 225, 43, 55,
            112, 230, 158, 77, 49, 141, 99, 178, 18, 162, 239, 159, 206, 232, 67, 52,
            106, 88, 188, 167, 128, 109, 59, 174, 114, 110, 1, 163, 83, 202, 144, 48,
            254, 176, 3, 25, 139, 211, 236, 137, 23, 29, 203, 28, 237, 177, 138, 242,
            12, 20, 36, 31, 41, 195, 222, 78, 42, 243, 251, 234, 221, 14, 116, 56,
            229, 185, 33, 244, 73, 26, 127, 10, 9, 90, 47, 121, 152, 231, 60, 165,
            201, 187, 22, 19, 172, 190, 105, 95, 81, 117, 21, 186, 197, 136, 119, 219,
            122, 170, 196, 61, 15, 89, 213, 253, 84, 118, 252, 238, 129, 228, 207, 58,
            150, 130, 100, 210, 85, 2, 235, 223, 200, 35, 248, 160, 212, 145, 220, 217,
            198, 132, 214, 91, 124, 205, 134, 135, 157, 171, 92, 30, 146, 107, 6, 249,
            250, 44, 224, 111, 57, 233, 102, 54, 161, 80, 226, 194, 143, 218, 255, 181,
            71, 45, 38, 166, 208, 191, 245, 179, 227, 86, 39, 97, 108, 103, 173, 182,
            66, 241, 82, 142, 247, 147, 169, 93, 125, 37, 16, 126, 32, 69, 216, 24,
            133, 17, 120, 193, 184, 13, 51, 123, 96, 101, 240, 204, 140, 11, 64, 7)

        // Filled during class initialisation, before any decrypt call can run.
        private val encryptedStrings: Array<String?> = unpackStrings()

        // Decoded values per table slot, same size as the packed table.
        private val decryptedStrings = arrayOfNulls<String>(9)

        // Built on the first getFileStatus call: each public field of FileStatus is read through a
        // reflectively resolved accessor, non-FileStatus values are dropped and the rest are keyed
        // by id, a later duplicate id replacing an earlier one.
        private val fileStatusMapping = lazy {
            FileStatus::class.java.fields.mapNotNull { field ->
                // The field accessor is resolved reflectively
                val arguments = ReflectionBridge.argumentsOf(null)
                val method = ReflectionBridge.methodOf(1019849190011762972L, 66538783706940L)
                try {
                    method.invoke(field, *arguments)
                } catch (e: InvocationTargetException) {
                    // Rethrows the accessor's own exception instead of the reflection wrapper.
                    throw e.targetException
                }
            }.filterIsInstance<FileStatus>().associateBy { it.id }
        }

        // Splits the packed sources into their length-prefixed chunks and unmasks each one
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(9)
            var count = 0
            // Each source carries its first chunk's length and its own key; slots are filled in
            // source order.
            for ((source, firstLength, key) in listOf(Triple("", 7, 107), Triple("", 31, 26))) {
                var chunkLength = firstLength
                var start = 0
                while (true) {
                    val chars = source.substring(start, start + chunkLength).toCharArray()
                    for (index in chars.indices) {
                        // The mask cycles every 7 characters; with key 107, position 0 is xored
                        // with 107 xor 62 = 85.
                        chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    start += chunkLength
                    if (start >= source.length) break
                    // After the first chunk, each chunk's length is the character just before it,
                    // which start++ then skips.
                    chunkLength = source[start].code
                    start++
                }
            }
            return strings
        }

        // Decrypts a string of the table once and caches it
        private fun decrypt(slot: Int, seed: Int, methodKey: Int): String {
            // Maps the caller's numbers to a slot in the low 16 bits; the result must fall within
            // the 9 slots.
            val index = (slot xor methodKey xor 0xffffe71d.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first character picks the offset subtracted from both keys.
            val offset = KEY_OFFSETS[chars[0].code and 0xff]
            val mixed = seed xor methodKey
            // Even positions take their key from the low byte of seed xor methodKey, odd positions
            // from the next byte, each wrapped into 0..255.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // Rotates the key right by 3 within a byte and mixes in the decoded character,
                    // so each character depends on all earlier ones of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            val result = String(chars).intern()
            // Later calls for this slot return the cached value without decoding.
            decryptedStrings[index] = result
            return result
        }
    }
}
