/*
 * Supplies the editor component for table cells and tree cells by rendering the cell's BeControl
 * with a fresh BeControlsRenderer in editor mode, falling back to a label showing the error title
 * when rendering returns null. For trees, isCellEditable builds an editor for the row under the
 * mouse, finds the deepest component the click hits, and allows editing only if that component or
 * one of its ancestors up to the tree has a Boolean true client property. Both that property key
 * and the editor value come from decryptString, which reads a companion-held string array filled
 * in the companion initializer and caches each result.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.CommonBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.treetable.TreeTableTree
import com.intellij.util.ui.AbstractTableCellEditor
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSpacer
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.treeGridUserObject
import com.jetbrains.rd.ui.bindable.views.listControl.utils.getDeepestRendererComponentByEvent
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import java.awt.Component
import java.awt.event.ActionListener
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.util.EventObject
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreeCellEditor

/**
 * columnAlignments is indexed by column for tables and at index 0 for trees, so it needs an entry
 * for every editable column. A null tree makes isCellEditable accept every event.
 */
class RdCellEditor(
    private val project: Project,
    private val tree: JTree?,
    private val columnAlignments: List<BeAlignment>,
    private val backgroundIsVisible: Boolean = false,
    private val applyHighlighting: Boolean = false
) : AbstractTableCellEditor(), TreeCellEditor {
    val logger = Logger.getInstance(RdCellEditor::class.java)

    override fun getTableCellEditorComponent(
        table: JTable?,
        value: Any?,
        isSelected: Boolean,
        row: Int,
        column: Int
    ): Component {
        // A new renderer is created on every call, so no component state carries over between
        // edits.
        val renderer = BeControlsRenderer(project, backgroundIsVisible)
        // A value that is not a BeControl is rendered as a BeSpacer. The settings always mark the
        // cell as selected, focused and in editor mode, whatever the isSelected argument says.
        val result = renderer.reset(
            value as? BeControl ?: BeSpacer(),
            RdCellSettings(
                isEnabled = true,
                isSelected = true,
                hasFocus = true,
                isEditor = true,
                applyHighlighting = applyHighlighting,
            ), table,
            alignment = columnAlignments[column]
        ) ?: JLabel(CommonBundle.getErrorTitle())

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Enter commit the edit even when focus sits in a
        // nested child of the rendered control. With no table or no active editor, the action does
        // nothing.
        result.registerKeyboardAction(
                ActionListener { table?.cellEditor?.stopCellEditing() },
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)

        // Escape cancels the edit in the same way and under the same scope.
        result.registerKeyboardAction(
            ActionListener { table?.cellEditor?.cancelCellEditing() },
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)

        return result
    }

    override fun getTreeCellEditorComponent(
        tree: JTree?,
        value: Any?,
        isSelected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int
    ): Component {        
        // This must run before rendering. For a TreeTableTree it adds the tree to its tree table;
        // Swing's add removes the tree from any earlier parent first. Other trees are left alone.
        hackTreeForEditors(tree)
        // The cast throws if the value is not a DefaultMutableTreeNode. Only the first column
        // element is rendered, and it is cast to BeControl with no fallback.
        val userObject = (value as DefaultMutableTreeNode).treeGridUserObject()
        return BeControlsRenderer(project, backgroundIsVisible).reset(
            userObject.line.columnElements[0] as BeControl,
            RdCellSettings(
                isEnabled = true,
                isSelected = true,
                hasFocus = true,
                isEditor = true,
                applyHighlighting = applyHighlighting
            ),
            tree,
            columnAlignments[0]
        ) ?: JLabel(CommonBundle.getErrorTitle())
    }

    override fun isCellEditable(e: EventObject?): Boolean {
        // Without a tree there is nothing to hit-test, so any event starts editing. Non-mouse
        // events such as key presses also pass.
        if (tree == null)  return true
        
        val mouseEvent = e as? MouseEvent ?: return true

        // The closest path is used, so a click below the last row still maps to a row. A null
        // result from getPathBounds rejects the event.
        val path = tree.getClosestPathForLocation(mouseEvent.x, mouseEvent.y)
        val rect = tree.getPathBounds(path)  ?: return false
        val row = tree.getRowForPath(path)

        // A throwaway editor component is built only to find which child lies under the click.
        // rect places that component in tree coordinates.
        val cellEditor = getTreeCellEditorComponent(
            tree, path.lastPathComponent,
            true, false, false, row
        )

        // If the click hits no JComponent, editing is refused.
        val activeComponent =
            getDeepestRendererComponentByEvent(
                cellEditor as JComponent, rect, mouseEvent) as? JComponent
            ?: return false

        return checkIsEditable(activeComponent, tree)
    }


    /**
     * Walks from the clicked component up to root, skipping parents that are not JComponents. The
     * result is true if any of them has the client property set to Boolean true; a null or
     * non-Boolean value counts as false.
     */
    private fun checkIsEditable(activeComponent: JComponent, root : JComponent): Boolean {
        return activeComponent.pathToRoot(root)
            .mapNotNull { it as? JComponent }
            .fold(false) { isEditable, component ->
                isEditable || component.getClientProperty(
                    decryptString(1403235420 - 25578, -1403235420 - -12307, 48647691360598L.toInt())
                ) as? Boolean == true
            }
    }
    

    private fun hackTreeForEditors(tree: JTree?) {
        val parent = (tree as? TreeTableTree)?.treeTable
        parent?.add(tree)
    }

    /**
     * Returns the same decrypted string every time, independent of anything done in the editor.
     */
    override fun getCellEditorValue(): Any {
        return decryptString(-644340120 - -26758, 644340120 - 41168, 50058488127435L.toInt())
    }

    override fun stopCellEditing(): Boolean {
        return super.stopCellEditing()
    }

    override fun shouldSelectCell(anEvent: EventObject?): Boolean {

        // Events coming from a TreeTableTree do not change the selection. Any other source, or a
        // null event, returns true.
        return (anEvent?.source is TreeTableTree == false)
    }

    companion object {
        // Per-position keys used while unpacking the encrypted string pool
        private val POOL_KEYS = intArrayOf(85, 63, 33, 46, 90, 6, 49)

        // Per-entry key, selected by the first character of an encrypted entry
        private val ENTRY_KEYS = intArrayOf(
            161, 172, 196, 35, 63, 14, 191, 179, 15, 105, 246, 139, 211, 94, 117, 31,
            46, 121, 137, 230, 236, 131, 229, 101, 5, 201, 44, 30, 250, 111, 202, 135,
            24, 213, 189, 143, 91, 72, 149, 153, 120, 241, 224, 82, 234, 112, 8, 38,
            100, 20, 122, 28, 32, 2, 34, 102, 69, 223, 247, 222, 228, 239, 106, 175,
            126, 132, 130, 109, 183, 33, 158, 123, 188, 251, 57, 25, 49, 56, 104, 19,
            248, 152, 48, 173, 64, 9, 83, 17, 170, 140, 182, 199, 207, 78, 194, 16,
            79, 68, 214, 21, 87, 145, 162, 166, 231, 80, 93, 95, 167, 155, 36, 240,
            221, 190, 253, 176, 151, 47, 97, 255, 150, 86, 99, 232, 58, 29, 110, 249,
            134, 237, 115, 184, 144, 156, 198, 11, 127, 219, 203, 142, 65, 73, 164, 113,
            218, 125, 50, 6, 43, 138, 233, 204, 10, 1, 160, 114, 3, 186, 226, 108,
            76, 70, 205, 55, 163, 147, 59, 252, 37, 84, 187, 157, 118, 128, 52, 89,
            195, 116, 96, 4, 133, 235, 119, 90, 66, 227, 209, 39, 81, 181, 141, 124,
            208, 216, 61, 154, 193, 13, 243, 67, 26, 238, 220, 41, 217, 22, 180, 244,
            92, 107, 200, 75, 178, 136, 40, 23, 45, 171, 254, 169, 212, 177, 192, 62,
            27, 174, 242, 0, 53, 165, 146, 148, 225, 12, 210, 159, 197, 18, 185, 103,
            88, 74, 168, 71, 60, 85, 51, 54, 77, 98, 42, 206, 215, 129, 245, 7
        )

        /**
         * These are parallel arrays of seven slots. A decoded entry is stored at the same index as
         * its source and reused on later calls.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Both unpack calls fill one array. The second starts at the index returned by the
            // first.
            val strings = arrayOfNulls<String>(7)
            val count = unpackStrings("", 'L'.code, 43, strings, 0)
            unpackStrings("", 16, 42, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(7)
        }

        // The pool is a sequence of entries, each prefixed by its length (the first length is given separately)
        private fun unpackStrings(pool: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var index = start
            var position = 0
            var length = firstLength
            while (true) {
                // Each character is XORed with key combined with POOL_KEYS, cycling every seven
                // positions, and the result is interned into the target slot.
                val chars = pool.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor POOL_KEYS[i % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                position += length
                // The loop ends once the read position reaches or passes the end of the pool.
                // Otherwise the next character gives the following entry's length and is skipped.
                if (position >= pool.length) return index
                length = pool[position].code
                position++
            }
        }

        private fun decryptString(id: Int, seed: Int, salt: Int): String {
            // The low 16 bits of id XOR salt XOR a fixed mask select the slot. An index outside
            // the seven slots throws.
            val index = (id xor salt xor 0xffff9126.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encrypted character picks an entry key from ENTRY_KEYS.
            // That key is subtracted from two running keys: the low byte of seed XOR salt for even
            // positions and the next byte for odd ones, each wrapped into 0..255.
            val entryKey = ENTRY_KEYS[chars[0].code and 0xff]
            val mixed = seed xor salt
            var evenKey = (mixed and 0xff) - entryKey
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - entryKey
            if (oddKey < 0) oddKey += 256
            // After each character is decoded, its parity's key is rotated right by three bits
            // within a byte and XORed with the decoded character. Each output therefore depends on
            // the earlier characters of the same parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Caching the interned result means each slot is decoded only once; later calls return
            // it at the early exit above.
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }
}
