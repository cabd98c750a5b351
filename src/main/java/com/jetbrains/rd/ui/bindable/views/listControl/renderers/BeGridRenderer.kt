/*
 * Renders a BeGrid model as a transparent Swing JPanel laid out with MigLayout, one cell per grid
 * item. reset() clears the panel and builds row or column constraints from the grid's orientation,
 * spacing and item sizes. It then asks a renderer cache for each item's component and adds it with
 * a constraint string from addComponent(). The companion object supplies those constraint strings:
 * decode() fills a lazily built table and caches each result. resetCounter() forwards to the cache
 * so both counters are reset together.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeMarginType
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.ide.model.uiautomation.GridOrientation
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.listControl.utils.RdRendererCache
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.BeMarginDirection
import com.jetbrains.rd.ui.bindable.views.utils.marginTypeToPx
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdclient.ui.bindableUi.views.utils.toDock
import javax.swing.JComponent
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class BeGridRenderer(private val project: Project, private val isBackgroundVisible: Boolean = false) : RdMultiRenderer<JPanel, BeGrid>() {
  /**
   * Child components are obtained from this cache, and its counter is reset together with this
   * renderer's own.
   */
  private val myCache = RdRendererCache(project)

  override fun resetCounter() {
    super.resetCounter()
    myCache.resetCounter()
  }

  override fun addUpdate(element: BeGrid, lifetime: Lifetime, update: () -> Unit) {
    // Only changes to the items list trigger an update; orientation, spacing and visibility are
    // not subscribed to here.
    element.items.advise(lifetime) { update() }
  }

  override fun getNewInstance(isEditor: Boolean, model: BeGrid): JPanel {
    return BeComponents.getNewGridInstance().apply {
      // The border is empty and the panel is non-opaque, so the parent's background shows unless
      // reset() assigns one.
      border = JBUI.Borders.empty(0, 0, 0, 0)
      isOpaque = false
    }
  }

  /**
   * Rebuilds the panel from scratch on every call, and passes the incoming component on to the
   * cache for each child.
   */
  override fun reset(component: JComponent?, value: BeGrid, settings: RdCellSettings): JComponent {
    val element = getElement(settings.isEditor, value)
    with(element as JPanel) {
      // toInt() keeps only the low 32 bits of the literal; this seed must match the one decode()
      // expects.
      val seed = 80169118599304L.toInt()
      removeAll()
      val isHorizontal = value.orientation == GridOrientation.Horizontal
      layout = MigLayout(decode(-740938710 - -20365, -740938710 - -1740, seed)).apply {
        // DefaultIntercellSpacing is treated as no gap. For two items, the first Fill and the
        // second not, with a 4 px gap, the constraints become "[grow] 4 []". Null items give an
        // empty constraint string.
        val handleInterval = if (value.intercellSpacing == BeMarginType.DefaultIntercellSpacing) BeMarginType.None else value.intercellSpacing
        val px = marginTypeToPx(handleInterval, BeMarginDirection.R)
        val delimiter = " $px "
        val dimension = value.items.valueOrEmpty().joinToString(delimiter) { if (it.size?.unit == BeSizingType.Fill) "[grow]" else "[]" }
        if (isHorizontal) {
          setColumnConstraints(dimension)
        } else {
          setRowConstraints(dimension)
        }
      }

      // A null items value adds no cells, which matches the empty constraints built above.
      val items = value.items.valueOrNull
      items?.forEachIndexed { _, it ->
        val newComponent = myCache.getComponent(it.content, component, settings)
        // This checks the grid's own visibility, not the item's. When the grid is not Visible,
        // every child is hidden, and an unset value counts as Visible.
        if (value.visible.valueOrDefault(ControlVisibility.Visible) != ControlVisibility.Visible) {
          newComponent.isVisible = false
        }
        addComponent(this, newComponent, isHorizontal, it.size)
      }
      // When isBackgroundVisible is true, the background is left unchanged; otherwise it follows
      // the cell's selection and focus state.
      if (!isBackgroundVisible) {
        background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)
      }
    }
    return element
  }

  /**
   * Returns true only if at least one item is visible, enabled and editable according to the
   * cache. Null or empty items give false.
   */
  override fun containsEditor(model: BeGrid): Boolean {
    val items = model.items.valueOrNull ?: return false
    return items.any {
      it.content.visible.valueOrDefault(ControlVisibility.Visible) == ControlVisibility.Visible &&
        it.content.enabled.value &&
        myCache.isEditable(it.content)
    }
  }

  /**
   * The dock part of the constraint is chosen by the first matching case: Stretch alignment, then
   * no size, then a Fill size, then any other size. Vertical grids get one more decoded piece
   * appended.
   */
  private fun addComponent(panel: JPanel, jComponent: JComponent, isHorizontal: Boolean = true, size: BeUnitSize? = null, alignment: BeAlignment = BeAlignment.Left) {
    val seed = 66962750637905L.toInt()
    // A value of 0.5 centres the child vertically in layouts that honour alignmentY.
    jComponent.alignmentY = 0.5f
    val dockPart = when {
      alignment == BeAlignment.Stretch -> decode(-84409080 - 37027, -84409080 - 47471, seed) + alignment.toDock()
      size == null -> decode(-84409080 - 37032, -84409080 - 36092, seed) + alignment.toDock()
      size.unit == BeSizingType.Fill -> decode(-84409080 - 37029, -84409080 - 60166, seed)
      else -> decode(-84409080 - 37030, -84409080 - 64893, seed)
    }
    var sizePart = decode(-84409080 - 37028, 84409080 + 49091, seed) + dockPart
    if (!isHorizontal) {
      sizePart += decode(-84409080 - 37025, 84409080 + 47172, seed)
    }
    panel.add(jComponent, sizePart)
  }

  /**
   * The grid itself is never an editor; whether it holds one is decided per child in
   * containsEditor().
   */
  override fun isEditable(): Boolean = false

  companion object {
    /**
     * Applied cyclically by character position (j % 7) while the table is built in init.
     */
    private val XOR_KEY = intArrayOf(4, 8, 122, 74, 37, 1, 106)

    /**
     * Looked up with the low byte of an entry's first character, so it needs entries for indices 0
     * through 255.
     */
    private val SHIFT_TABLE = intArrayOf(
      156, 17, 143, 100, 203, 31, 40, 125, 192, 54,
      244, 238, 246, 237, 187, 157, 234, 116, 227, 172,
      201, 145, 197, 216, 171, 166, 6, 199, 215, 134,
      30, 213, 162, 119, 69, 34, 102, 149, 225, 229,
      49, 200, 204, 207, 11, 122, 65, 248, 139, 212,
      241, 55, 94, 36, 254, 168, 220, 252, 223, 38,
      178, 3, 59, 181, 9, 5, 163, 239, 124, 60,
      21, 93, 247, 120, 46, 233, 126, 140, 103, 118,
      74, 121, 186, 61, 98, 66, 243, 1, 185, 148,
      76, 231, 208, 235, 19, 240, 7, 219, 184, 51,
      160, 77, 167, 43, 242, 217, 179, 137, 85, 44,
      255, 73, 170, 198, 206, 108, 37, 96, 249, 130,
      72, 194, 48, 99, 211, 155, 97, 169, 22, 180,
      25, 75, 24, 15, 214, 8, 111, 176, 56, 79,
      0, 141, 245, 45, 165, 193, 32, 35, 90, 232,
      58, 14, 47, 142, 18, 224, 152, 158, 92, 209,
      16, 86, 80, 236, 42, 135, 222, 161, 81, 115,
      123, 107, 83, 110, 177, 87, 175, 113, 28, 70,
      112, 251, 189, 53, 129, 33, 127, 131, 205, 128,
      191, 196, 173, 41, 26, 151, 63, 202, 20, 105,
      68, 150, 67, 153, 159, 88, 12, 164, 147, 136,
      228, 133, 138, 106, 195, 114, 101, 2, 253, 82,
      64, 210, 10, 230, 84, 57, 218, 117, 62, 154,
      109, 29, 52, 174, 50, 104, 250, 182, 78, 95,
      183, 13, 91, 188, 144, 89, 27, 23, 4, 190,
      226, 39, 71, 132, 221, 146
    )

    // Encoded string table, each entry decoded lazily by decode()
    private val encoded: Array<String?>
    /**
     * Parallel to encoded, with 15 slots; each slot is filled the first time decode() resolves
     * that index.
     */
    private val decoded: Array<String?>

    init {
      // Reads chunks from data. After each chunk, the next character gives the following chunk's
      // length. The loop runs over two blocks, each with its own mask and starting chunk length.
      val result = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunk = 7
      var pos = -1
      var mask = 5
      var secondBlock = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunk).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor XOR_KEY[j % 7])).toChar()
        }
        result[count++] = String(chars).intern()
        pos += chunk
        if (pos < length) {
          chunk = data[pos].code
          continue
        }
        if (secondBlock) break
        data = ""
        length = data.length
        chunk = 5
        pos = -1
        mask = 34
        secondBlock = true
      }
      encoded = result
      decoded = arrayOfNulls(15)
    }

    private fun decode(id: Int, key: Int, seed: Int): String {
      // The id, the seed and a constant combine into a 16-bit index, which must fall within the 15
      // table slots.
      val index = (id xor seed xor 0x7338) and 0xffff
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      // The first encoded character selects a shift, which is subtracted from the two bytes of key
      // xor seed. Each result is wrapped into 0 to 255.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      // Even and odd positions use separate key bytes. After each character, its key byte is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
      // depends on the ones before it.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caching the interned result means later calls with the same index skip the loop.
      decoded[index] = result
      return result
    }
  }
}
