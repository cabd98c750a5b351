/*
 * Keeps a Swing tree in step with a reactive list of grid lines by inserting or removing a
 * DefaultMutableTreeNode under one parent node for each add or remove event. Each added line gets
 * its own nested lifetime, which carries a recursive subscription to its children, parent
 * expansion, renderer invalidation, expansion binding and selection binding; removal terminates
 * that lifetime. After either event a SearchTreeModel, if the tree uses one, is refiltered and the
 * component is resized to the row count. A companion holds a string table, filled at class load
 * and decoded lazily into a cache, that feeds the trace messages.
 */
package com.jetbrains.rd.ui.bindable.views.listControl

import com.intellij.openapi.diagnostic.trace
import com.intellij.ui.FilteringTree.SearchTreeModel
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import javax.swing.JComponent
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

internal class BeTreeOrTableSubscribeChildrenToUpdatesLambda(
	private val table: BeTreeOrTable,
	private val parentLifetime: Lifetime,
	private val name: String,
	private val treeModel: DefaultTreeModel,
	private val parent: DefaultMutableTreeNode,
	private val tree: Tree,
	private val component: JComponent) : (AddRemove, Int, BeControl) -> Unit {
	/**
	 * The index i refers to the parent's current children: Add inserts at i, and Remove reads the
	 * child at i, so i must be within range for the event.
	 */
	override operator fun invoke(addRemove: AddRemove, i: Int, line: BeControl) {
		when (addRemove) {
			AddRemove.Add -> {
				// The lifetime is nested under parentLifetime, so ending a parent line also ends
				// the bindings of every line below it.
				val lifetimeDef = parentLifetime.createNested()
				// A control that is not a BeTreeGridLine fails here with a ClassCastException.
				val userObject = TreeGridUserObject(lifetimeDef, line as BeTreeGridLine)
				BeTreeOrTable.logger.trace { name + string(1641651750 + 31208, -1641651750 - 49421) + userObject.toLog() }
				val child = DefaultMutableTreeNode(userObject)
				treeModel.insertNodeInto(child, parent, i)

				val searchModel = tree.model as? SearchTreeModel
				// With a filtering model, the bindings attach to the node that the model shows;
				// otherwise they attach to the raw child.
				val showedChild = searchModel?.getNode(userObject) ?: child
				searchModel?.refilter()

				BeTreeOrTable.logger.trace { name + string(1641651750 + 31209, 1641651750 + 42973) + parent.toLog() + string(1641651750 + 31202, -1641651750 - 36316) + showedChild.toLog() + "" }

				// This recurses, making the node shown for this line the parent of its own
				// children's subscription.
				table.subscribeChildrenToUpdates(lifetimeDef.lifetime, tree, component, treeModel, showedChild, line.children)

				// Direct children of the root always expand their parent; deeper lines follow the
				// parent line's isExpanded value.
				if (parent.isRoot || parent.treeGridUserObject().line.isExpanded.value) {
					BeTreeOrTable.logger.trace { name + string(1641651750 + 31203, 1641651750 + 46944) + parent.toLog() + "" }
					tree.expandPath(TreePath(parent.path))
				}

				table.invalidateTreeOnRendererUpdate(line, lifetimeDef.lifetime, treeModel, showedChild, component)

				table.bindExpanded(lifetimeDef.lifetime, line, name, showedChild, tree)
				table.bindSelection(lifetimeDef.lifetime, component, line, showedChild)
			}
			AddRemove.Remove -> {
				// The node is read before removal because the index only identifies it while it is
				// still attached.
				val child = parent.getChildAt(i) as DefaultMutableTreeNode
				BeTreeOrTable.logger.trace { name + string(1641651750 + 31205, 1641651750 + 43687) + parent.toLog() + string(1641651750 + 31198, 1641651750 + 25394) + child.toLog() + "" }
				treeModel.removeNodeFromParent(child)
				// Terminating after detaching ends this line's bindings and the subscriptions of
				// its whole subtree.
				child.treeGridUserObject().lifetimeDef.terminate()
			}
		}

		(tree.model as? SearchTreeModel)?.refilter()

		// This runs after refiltering, so rowCount reflects the rows that are visible.
		table.updatePreferredSize(component, tree.rowCount)
	}

	private companion object {
		// Per-position masks used when unpacking the string table
		private val CHUNK_MASKS = intArrayOf(48, 43, 41, 46, 28, 106, 66)

		// Substitution table selecting the per-string key from its first char
		private val KEY_TABLE = intArrayOf(
			107, 142, 114, 180, 130, 45, 192, 59, 196, 250,
			7, 160, 251, 83, 197, 199, 4, 127, 49, 101,
			93, 14, 46, 105, 8, 215, 169, 211, 47, 154,
			156, 252, 32, 73, 238, 5, 221, 152, 95, 86,
			136, 194, 39, 82, 108, 77, 99, 155, 97, 212,
			254, 65, 56, 10, 253, 57, 70, 214, 54, 55,
			150, 134, 158, 102, 37, 144, 119, 165, 216, 106,
			189, 33, 167, 135, 213, 208, 239, 151, 84, 25,
			231, 141, 188, 237, 53, 139, 171, 66, 228, 240,
			190, 182, 29, 207, 120, 204, 225, 74, 242, 187,
			245, 161, 205, 110, 23, 217, 91, 159, 255, 116,
			104, 21, 27, 201, 222, 103, 232, 80, 133, 43,
			79, 40, 19, 246, 9, 183, 112, 41, 157, 243,
			147, 35, 177, 78, 132, 198, 229, 31, 218, 224,
			98, 6, 75, 3, 69, 235, 92, 223, 176, 15,
			85, 178, 90, 233, 121, 219, 191, 179, 234, 16,
			11, 166, 94, 67, 26, 186, 89, 88, 175, 145,
			63, 118, 138, 236, 249, 0, 76, 129, 203, 13,
			72, 209, 115, 146, 143, 137, 18, 87, 123, 244,
			174, 62, 124, 162, 195, 58, 230, 44, 128, 52,
			153, 184, 71, 100, 206, 30, 28, 22, 42, 170,
			36, 247, 38, 172, 185, 1, 17, 111, 173, 61,
			2, 24, 64, 51, 227, 202, 117, 193, 20, 68,
			140, 126, 131, 163, 248, 81, 200, 12, 220, 50,
			113, 164, 168, 122, 48, 34, 60, 181, 210, 96,
			125, 148, 241, 226, 149, 109)

		private val STRING_SALT = 133516006645605L.toInt()

		/**
		 * Both arrays have nine slots, so every index that string computes must fall in 0..8.
		 */
		private val packed = arrayOfNulls<String>(9)
		private val unpacked = arrayOfNulls<String>(9)

		init {
			// The second call starts at the count returned by the first, so both blobs fill
			// consecutive slots.
			val count = unpackChunks("", 64, 0)
			unpackChunks("", 20, count)
		}

		// Splits a length-prefixed blob into masked chunks and stores them from the given slot on
		private fun unpackChunks(blob: String, key: Int, start: Int): Int {
			var count = start
			var pos = -1
			// The first chunk is 9 chars long; after it, the char following each chunk gives the
			// next chunk's length. For example, pos goes 0, reads 0..8, becomes 9, reads blob[9]
			// as the size and resumes at 10.
			var size = 9
			while (true) {
				pos++
				val chars = blob.substring(pos, pos + size).toCharArray()
				for (j in chars.indices) {
					chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
				}
				packed[count++] = String(chars).intern()
				pos += size
				if (pos >= blob.length) {
					return count
				}
				size = blob[pos].code
			}
		}

		// Resolves a table string lazily and caches the result
		private fun string(id: Int, seed: Int): String {
			// Only the low 16 bits of the mixed id form the slot index.
			val index = (id xor STRING_SALT xor 0xffffc769.toInt()) and 0xffff
			if (unpacked[index] == null) {
				val chars = packed[index]!!.toCharArray()
				// The low byte of the first packed char selects the base key from KEY_TABLE.
				val key = KEY_TABLE[chars[0].code and 0xff]
				val mixed = seed xor STRING_SALT
				// The low byte and second byte of the mixed seed, each minus the key and wrapped
				// into 0..255, start the keys for even and odd positions.
				var even = (mixed and 0xff) - key
				if (even < 0) {
					even += 256
				}
				var odd = ((mixed and 0xffff) ushr 8) - key
				if (odd < 0) {
					odd += 256
				}
				for (j in chars.indices) {
					if (j % 2 == 0) {
						chars[j] = (chars[j].code xor even).toChar()
						// Each key rotates right by 3 within a byte and then absorbs the decoded
						// char. For example, even 0x10 becomes 0x02 xor char.
						even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
					} else {
						chars[j] = (chars[j].code xor odd).toChar()
						odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
					}
				}
				// Later calls for the same index return the cached value, so seed only matters on
				// the first call.
				unpacked[index] = String(chars).intern()
			}
			return unpacked[index]!!
		}
	}
}
