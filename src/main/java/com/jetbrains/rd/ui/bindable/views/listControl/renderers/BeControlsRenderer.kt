/*
 * Renders a BeControl as a table or tree cell inside a single reusable MigLayout panel. Each reset
 * clears the panel, takes a component for the control from RdRendererCache, adds it with a layout
 * constraint chosen from the alignment, and picks a background from the component's opacity, the
 * selection state and isBackgroundVisible. The tooltip comes from the first child component, and a
 * list-style BeTree makes the preferred width follow the tree's width. Layout constraint strings
 * come from the companion's text lookups, which decode each one once and cache it.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.rd.ui.bindable.views.listControl.BeTree
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.rdclient.ui.bindableUi.views.utils.toDock
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.JTree
import net.miginfocom.swing.MigLayout

/**
 * One instance is reused for many cells, so reset returns this same panel after refilling it.
 */
class BeControlsRenderer(
  project: Project,
  private val isBackgroundVisible: Boolean = false,
  private val tree: JTree? = null
) : BeControlsAccessibleJPanel(MigLayout(text(1875349560 - 17960, 1875349560 - 13975, 52525030376872L.toInt()))) {

  private val myCache = RdRendererCache(project)

  init {
    this.border = JBUI.Borders.empty()
  }

  /**
   * Delegates to the cache so its counter can be restarted between rendering passes.
   */
  fun resetCounter() = myCache.resetCounter()

  fun reset(control: BeControl, settings: RdCellSettings, table: JComponent?, alignment: BeAlignment) : JComponent {
    // Needed because the panel is reused: without it the previous cell's component would stay, and
    // getToolTipText would read the wrong first child.
    removeAll()

    val component = myCache.getComponent(control, table, settings)
    addComponent(component, alignment = alignment)
    // Set so the background chosen below is actually painted.
    isOpaque = true

    // an opaque control keeps its own background
    if (component.isOpaque) {
      background = component.background
    } else if (isBackgroundVisible && !settings.isSelected) {
      background = component.background
    } else {
      background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)
    }
    return this
  }

  /**
   * Delegates to the cache and accepts a null model.
   */
  fun isCellEditable(model: BeControl?) = myCache.isEditable(model)

  /**
   * Stretch is checked first, so it wins over any size. A null size uses the alignment's dock, and
   * a Fill size ignores the alignment. Inside this class only reset calls it, passing just an
   * alignment, so size stays null and the layout stays horizontal.
   */
  private fun addComponent(jComponent: JComponent, isHorizontal: Boolean = true, size: BeUnitSize? = null, alignment: BeAlignment = BeAlignment.Left) {
    val salt = 66133209119042L.toInt()
    // Centres the component vertically within its row.
    jComponent.alignmentY = 0.5f
    val dockString = when {
      alignment == BeAlignment.Stretch -> text(-697292400 - 29341, 697292400 + 29909, salt) + alignment.toDock()
      size == null -> text(-697292400 - 29330, -697292400 - 15682, salt) + alignment.toDock()
      size.unit == BeSizingType.Fill -> text(-697292400 - 29331, -697292400 - 17155, salt)
      else -> text(-697292400 - 29332, -697292400 - 13198, salt)
    }
    // A shared prefix is joined to the dock part, and a non-horizontal layout appends one more
    // piece.
    var constraint = text(-697292400 - 29342, 697292400 + 40337, salt) + dockString
    if (!isHorizontal) {
      constraint += text(-697292400 - 29343, -697292400 - 32437, salt)
    }

    add(jComponent, constraint)
  }

  override fun getToolTipText(): String? {
    // Only the first child is checked, which is the single component that reset adds.
    val control = components.firstOrNull() as? JComponent
    control?.toolTipText?.let { return it }

    return super.getToolTipText()
  }

  override fun getPreferredSize(): Dimension {
    val preferredSize = super.getPreferredSize()

    val t = tree ?: return preferredSize

    // In list mode the width follows the tree, so the row spans its full width while keeping its
    // own height.
    if (t is BeTree && t.showAsList) {
      return Dimension(t.width, preferredSize.height)
    }

    return preferredSize
  }

  // Constant strings are stored scrambled and unscrambled on first use.
  private companion object {
    /**
     * Cycled by character position as j % 7, combined with each chunk's key.
     */
    private val CHUNK_KEYS = intArrayOf(13, 64, 107, 18, 12, 8, 72)

    private val KEY_TABLE = intArrayOf(
      55, 54, 184, 135, 251, 142, 209, 61, 124, 72,
      2, 230, 145, 115, 231, 21, 32, 207, 122, 34,
      62, 116, 118, 92, 51, 161, 12, 196, 121, 172,
      245, 249, 144, 226, 139, 41, 229, 221, 105, 48,
      81, 149, 68, 211, 104, 208, 120, 101, 70, 171,
      214, 33, 204, 241, 218, 236, 129, 0, 43, 154,
      83, 102, 113, 11, 151, 4, 78, 56, 182, 1,
      199, 98, 52, 198, 25, 40, 242, 95, 106, 158,
      111, 114, 201, 29, 237, 5, 254, 76, 223, 212,
      197, 227, 189, 234, 80, 140, 160, 107, 44, 228,
      75, 176, 250, 99, 188, 239, 137, 117, 94, 168,
      126, 65, 93, 146, 153, 20, 253, 255, 30, 203,
      22, 147, 103, 14, 64, 97, 16, 82, 90, 181,
      247, 134, 110, 217, 210, 238, 108, 53, 213, 174,
      46, 73, 18, 155, 23, 119, 157, 131, 123, 243,
      193, 100, 156, 240, 177, 89, 60, 244, 3, 17,
      143, 219, 150, 165, 77, 205, 224, 84, 27, 38,
      71, 148, 31, 159, 232, 88, 35, 28, 39, 222,
      7, 47, 187, 163, 170, 233, 85, 79, 96, 8,
      36, 167, 192, 191, 66, 15, 194, 19, 69, 132,
      216, 59, 175, 186, 6, 130, 91, 136, 57, 74,
      183, 141, 49, 180, 190, 152, 125, 225, 10, 195,
      24, 13, 50, 133, 26, 63, 200, 42, 202, 252,
      138, 128, 127, 248, 9, 112, 58, 220, 185, 246,
      206, 235, 178, 179, 67, 169, 215, 86, 166, 45,
      173, 162, 37, 109, 164, 87
    )

    private val encoded: Array<String>
    /**
     * A lazy per-slot cache of the thirteen slots, filled by text on first use.
     */
    private val decoded = arrayOfNulls<String>(13)

    init {
      val parts = ArrayList<String>(13)
      // The chunks are appended in call order, so slot numbers follow this order.
      unpack("", 7, 37, parts)
      unpack("", 10, 17, parts)
      encoded = parts.toTypedArray()
    }

    // Splits length-prefixed chunks (the first length is given) and removes the outer xor layer.
    private fun unpack(data: String, firstLength: Int, key: Int, into: MutableList<String>) {
      var length = firstLength
      var start = 0
      while (true) {
        val chars = data.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
        }
        into.add(String(chars).intern())
        start += length
        if (start >= data.length) return
        // Each later chunk is prefixed by one character holding its length, which is skipped after
        // being read.
        length = data[start].code
        start++
      }
    }

    private fun text(index: Int, key: Int, salt: Int): String {
      // The index is folded with the salt and masked to 16 bits, and a cached slot returns at
      // once.
      val slot = (index xor salt xor 0x4fb9) and 0xffff
      decoded[slot]?.let { return it }

      val chars = encoded[slot].toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor salt
      // Each result is wrapped into 0..255. For example, a low byte of 10 with a shift of 30 gives
      // -20, and adding 256 makes it 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256

      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // This rotates the 8-bit key right by 3 and mixes in the decoded character, so each
          // character depends on earlier ones of the same parity.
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
  }
}
