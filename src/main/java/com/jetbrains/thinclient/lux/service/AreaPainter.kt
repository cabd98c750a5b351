/*
 * Collects the screen regions covered by two kinds of controls and paints them as translucent
 * overlays on one Graphics2D. Components of type LuxFrontendPanel count as Lux controls, and
 * components that are BeControlsAccessibleJPanel or carry a particular client property count as Be
 * controls. Callers pass each component and its ancestor chain to handleComponent, which adds or
 * subtracts its visible rectangle in two Area fields and records outlines of Lux controls nested
 * in Be controls. Trees, tables and lists outside any control are inspected through their cell
 * renderers. paint should run after all components are handled. Registry keys and the property key
 * come from decryptString, which decodes and caches entries of a companion table.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Nothing in the class clears the accumulated shapes, so each instance covers a single
 * collection-and-paint pass.
 */
internal class AreaPainter(
    val drawComponent: Component,
    val g: Graphics2D,
) {
  /**
   * Union of Be regions, with Lux controls nested in Be controls and plain children of Lux
   * controls cut out.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux controls nested in Be controls, stroked by paint in the Be color at full
   * opacity.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of parents is dropped, and the nearest Lux or Be ancestor decides nesting;
    // find gives null when there is none, and both checks return false for null.
    val closestAncestor = parents.skip(1).find { it.isLuxControl() || it.isBeControl() }

    // Skip controls nested in a control of the same kind
    if (component.isBeControl() && closestAncestor.isBeControl()) return
    if (component.isLuxControl() && closestAncestor.isLuxControl()) return

    // A component that matches both checks takes this branch because the Be test comes first.
    if (component.isBeControl()) {
      val rect = component.visibleBounds(drawComponent)
      beControlShape.add(Area(rect))
      // A BeControl inside a Lux panel is removed from the Lux area
      if (closestAncestor.isLuxControl()) luxControlShape.subtract(Area(rect))
    }
    else if (component.isLuxControl()) {
      val rect = component.visibleBounds(drawComponent)
      luxControlShape.add(Area(rect))
      if (closestAncestor.isBeControl()) {
        // Passing false keeps each rectangle a separate subpath instead of joining it to the
        // previous outline.
        beControlLine.append(rect, false)
        beControlShape.subtract(Area(rect))
      }
    }
    else if (closestAncestor.isLuxControl()) {
      val rect = component.visibleBounds(drawComponent)
      luxControlShape.subtract(Area(rect))
      beControlShape.subtract(Area(rect))
    }
    else if (!closestAncestor.isBeControl()) {
      handleRenderersIfNeeded(component)
    }
  }

  fun handleRenderersIfNeeded(component: JComponent) {
    // Read on every call from a registry flag whose key is decoded at run time.
    val preciseHighlighting = Registry.get(decryptString(-1654234470 - -20782, 1654234470 - 11373, 65027459074744L.toInt())).asBoolean()
    // Components that are not a tree, table or list are ignored.
    when (val realComponent = component) {
      is JTree -> {
        val rowCount = realComponent.rowCount
        for (row in 0 until rowCount) {
          val treePath = realComponent.getPathForRow(row)
          val value = treePath.lastPathComponent
          val renderer = realComponent.cellRenderer
          // Renderers are asked for an unselected, unfocused cell, and their bounds are then set
          // to the row rectangle so handleRenderer can map child controls into tree coordinates.
          val comp = renderer.getTreeCellRendererComponent(realComponent, value, false, false, true, row, false)
          val rect = realComponent.getRowBounds(row)
          comp.bounds = rect
          handleRenderer(realComponent, comp, value, preciseHighlighting)
          // Without precise highlighting the first row is enough
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        val rows = realComponent.rowCount
        for (row in 0 until rows) {
          for (column in 0 until realComponent.columnCount) {
            val value = realComponent.getValueAt(row, column)
            val comp = realComponent.getCellRenderer(row, column).getTableCellRendererComponent(realComponent, value, false, false, row, column)
            val rect = realComponent.getCellRect(row, column, false)
            comp.bounds = rect
            handleRenderer(realComponent, comp, value, preciseHighlighting)
          }
          // Without precise highlighting only row 0 is visited, though all of its columns are.
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        val rows = realComponent.model.size
        for (row in 0 until rows) {
          val value = realComponent.model.getElementAt(row)
          // The list's renderer is typed to its element type, so it is cast to accept the untyped
          // model value.
          @Suppress("UNCHECKED_CAST")
          val renderer = realComponent.cellRenderer as ListCellRenderer<Any?>
          val comp = renderer.getListCellRendererComponent(realComponent, value, row, false, false)
          val rect = realComponent.getCellBounds(row, row)
          comp.bounds = rect
          handleRenderer(realComponent, comp, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val travers = UIUtil.uiTraverser(rendererComponent)
    // The traversal starts at the renderer itself, so a renderer that is a control is found too.
    val controls  = travers.preOrderDfsTraversal().filter { it.isVisible }.filter { it.isLuxControl() || it.isBeControl() }

    // A row whose value is a BeControl always takes the whole-area branch.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      // Layout gives child controls real bounds before they are converted.
      UIUtil.layoutRecursively(rendererComponent)
      val visibleRect = rendererComponent.bounds.intersection(component.visibleRect)
      // Rows lying outside the component's visible rectangle add nothing.
      if (visibleRect.isEmpty) return
      for (control in controls) {
        val area: Area = when {
          control.isBeControl() -> beControlShape
          control.isLuxControl() -> luxControlShape
          else -> continue
        }
        // Example: a renderer at (0,40) sized 200x20 with a control at (10,2,50,16) gives
        // restricted (10,2,50,16), shifted to (10,42,50,16) in component coordinates, then
        // converted to drawComponent coordinates.
        val inRenderer = SwingUtilities.convertRectangle(control, control.bounds, rendererComponent)
        val restricted = inRenderer.intersection((Rectangle(0, 0, rendererComponent.width, rendererComponent.height)))
        if (restricted.isEmpty) continue
        restricted.x += rendererComponent.x
        restricted.y += rendererComponent.y
        val realRect = SwingUtilities.convertRectangle(component, restricted, drawComponent)
        area.add(Area(realRect))
      }
    }
    else {
      // The whole visible part of the component is attributed to its first control
      val rect = component.visibleBounds(drawComponent)
      // first() is null when the renderer holds no control; both checks are then false, so only a
      // BeControl row value still adds the area.
      val firstControl = controls.first()
      if (firstControl.isBeControl() || isBeControlData(nodeValue)) {
        beControlShape.add(Area(rect))
      }
      else if (firstControl.isLuxControl()) {
        luxControlShape.add(Area(rect))
      }
    }
  }

  /**
   * Converts the visible part, given in the component's own coordinates, into drawComponent
   * coordinates.
   */
  private fun JComponent.visibleBounds(drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(this, this.visibleRect, drawComponent)
  }

  fun paint() {
    // Each color comes from a pair of registry values, a color and an alpha.
    val luxControlColor = getColor(Registry.get(decryptString(-100792830 - -10638, -100792830 - -18714, 8929337792237L.toInt())),
                                   Registry.get(decryptString(-100792830 - -10641, 100792830 - 30019, 8929337792237L.toInt())))
    val beControlColor = getColor(Registry.get(decryptString(-100792830 - -10640, -100792830 - -18811, 8929337792237L.toInt())),
                                  Registry.get(decryptString(-100792830 - -10643, 100792830 - 23108, 8929337792237L.toInt())))

    // Lux is filled first, so overlapping Be regions are painted on top of it.
    if (!this.luxControlShape.isEmpty) {
      g.color = luxControlColor
      g.fill(this.luxControlShape)
    }
    if (!this.beControlShape.isEmpty) {
      g.color = beControlColor
      g.fill(this.beControlShape)
    }

    g.color = UIUtil.toAlpha(beControlColor, 255)
    g.draw(this.beControlLine)
  }

  private fun Component?.isBeControl(): Boolean {
    // Any non-null value of the decoded client property marks a Be control.
    return if (this is JComponent && this.getClientProperty(decryptString(1357491990 - 21811, -1357491990 - -13821, 135650889605274L.toInt())) != null) true
    else this is BeControlsAccessibleJPanel
  }

  private fun Component?.isLuxControl(): Boolean {
    return this is LuxFrontendPanel
  }

  private fun isBeControlData(data: Any?): Boolean {
    return if (data is BeControl) true else false
  }

  private fun getColor(color: RegistryValue, alpha: RegistryValue): Color {
    // Magenta is used when the registry value gives no color, and the alpha setting then replaces
    // the color's alpha.
    var result = color.asColor(JBColor.MAGENTA)!!
    result = UIUtil.toAlpha(result, alpha.asInteger())
    return result
  }

  companion object {
    /**
     * Per-position masks in unpack, indexed by position modulo 7.
     */
    private val chunkMasks = intArrayOf(40, 24, 18, 20, 63, 1, 97)

    /**
     * Sixteen rows of sixteen entries, 256 in all, so indexing with the low byte of a char stays
     * in range.
     */
    private val keyTable = intArrayOf(
      43, 73, 51, 0, 13, 161, 229, 8, 228, 187, 46, 193, 209, 33, 210, 247,
      54, 94, 230, 118, 231, 95, 180, 155, 182, 150, 238, 55, 157, 252, 63, 22,
      21, 66, 58, 224, 239, 235, 41, 74, 124, 29, 16, 27, 204, 175, 5, 69,
      176, 37, 158, 109, 99, 246, 23, 89, 65, 14, 196, 168, 251, 184, 71, 240,
      42, 1, 164, 88, 217, 34, 81, 2, 35, 213, 4, 237, 131, 149, 6, 48,
      179, 199, 67, 156, 31, 203, 214, 123, 200, 227, 7, 91, 20, 112, 24, 114,
      181, 206, 254, 167, 128, 242, 47, 18, 75, 146, 26, 121, 61, 188, 19, 255,
      76, 98, 195, 191, 39, 17, 236, 135, 197, 117, 183, 219, 198, 96, 60, 64,
      110, 192, 90, 92, 57, 50, 10, 163, 59, 233, 52, 201, 241, 225, 85, 53,
      86, 232, 166, 147, 62, 173, 249, 129, 226, 144, 136, 30, 45, 130, 68, 80,
      162, 36, 9, 32, 111, 245, 115, 208, 172, 139, 40, 44, 169, 170, 101, 148,
      194, 253, 159, 102, 84, 12, 151, 82, 220, 153, 185, 49, 56, 145, 154, 3,
      205, 137, 177, 250, 25, 72, 212, 108, 107, 152, 38, 190, 211, 165, 160, 77,
      178, 119, 126, 83, 125, 87, 222, 70, 113, 104, 216, 141, 79, 116, 15, 100,
      202, 223, 243, 132, 207, 171, 248, 186, 244, 133, 127, 11, 28, 97, 134, 105,
      140, 189, 215, 93, 174, 142, 221, 234, 138, 218, 120, 106, 78, 143, 103, 122,
    )

    /**
     * Both arrays have 15 slots; decodedStrings is filled lazily by decryptString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      val count = unpack("", 13, 72, strings, 0)
      // The second call starts at the slot count returned by the first, so the two runs fill
      // consecutive slots.
      unpack("", 17, 15, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Splits packed data into chunks; every chunk after the first is preceded by its length
    private fun unpack(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      // Starts at -1 because the increment at the top of the loop also steps over each length
      // character; with firstLength 3 the first chunk is 0..2, data[3] holds the next length L,
      // and the next chunk is 4..3+L.
      var index = -1
      var length = firstLength
      while (true) {
        index++
        val chars = data.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the key combined with its position's mask.
          chars[j] = (chars[j].code xor (key xor chunkMasks[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        index += length
        if (index >= data.length) return count
        length = data[index].code
      }
    }

    // Decodes an encoded string constant and caches the result
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // The slot comes from the low 16 bits of selector, key and a constant XORed together.
      val index = (selector xor key xor 0xfffff974.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Two 8-bit running keys come from the low and second bytes of seed xor key, less a table
      // shift, wrapped into 0..255; a byte of 5 with a shift of 10 gives 251.
      var low = (mixed and 0xff) - shift
      if (low < 0) low += 256
      var high = ((mixed and 0xffff) ushr 8) - shift
      if (high < 0) high += 256
      for (j in chars.indices) {
        // Even positions use the low key and odd positions the high key; after each character its
        // key is rotated right by 3 within 8 bits and XORed with the decoded character, so each
        // result depends on the earlier characters of the same parity.
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor low).toChar()
          low = (((low ushr 3) or (low shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor high).toChar()
          high = (((high ushr 3) or (high shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls with the same slot return this cached string.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
