/*
 * Builds a Swing panel laid out by MigLayout that shows the elements of a BeGrid model, and wraps
 * the grid's element actions into one action. bind creates the panel and rebuilds its children
 * whenever the item list changes, passing each element to loadElements, which adds the element's
 * view with layout constraints derived from its sizing and alignment. While elements load,
 * labelCache links mnemonic labels to the controls they name. String constants come from a
 * companion table that is unpacked once and decoded lazily per slot.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeGridElement
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.GridOrientation
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ui.bedsl.extensions.valueOrEmpty
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.ui.bindable.views.listControl.renderers.BeGridRenderer
import com.jetbrains.rd.ui.bindable.views.utils.BeMarginDirection
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.ui.bindable.views.utils.generateName
import com.jetbrains.rd.ui.bindable.views.utils.getLabelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.marginTypeToString
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.ui.bindableUi.views.utils.contentHasFocusBorder
import net.miginfocom.swing.MigLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Serves as view binder, renderer owner and action owner for BeGrid; one instance keeps labelCache
 * across the loadElements calls made by its binds.
 */
class GridViewControl(private val project: Project) : ViewBinder<BeGrid>, IRendererOwner<BeGrid>, IActionOwner<BeGrid> {
  /**
   * Both keys are decoded eagerly when the control is constructed.
   */
  private val BE_PREDEFINED_KEY = decode(686446713, 686451210, 686428570)
  private val HAS_BE_PREDEFINED_KEY = decode(686446714, -686426902, 686428570)

  internal var myFocusBorderGap = ""
  /**
   * Maps a target control id to the label whose mnemonic should focus that control.
   */
  internal val labelCache = mutableMapOf<String, JLabel>()

  /**
   * A new renderer is created on each call; nothing is cached.
   */
  override fun getRenderer(viewModel: BeGrid): ITreeGridRenderer<BeGrid> = BeGridRenderer(project)

  override fun bind(viewModel: BeGrid, lifetime: Lifetime): JComponent {
    // Clearing first keeps labels from an earlier bind from being linked to controls of this grid.
    labelCache.clear()


    val gap = marginTypeToString(viewModel.intercellSpacing, BeMarginDirection.L)
    val isVertical = viewModel.orientation == GridOrientation.Vertical
    val constraints = decode(-594141877, -594130957, -594127697)
    val grid = JPanel(MigLayout(constraints)).apply {
      name = viewModel.generateName()

      val beId = viewModel.rdid
      val tag = decode(-594141878, 594148585, -594127697) + beId

      // Each new non-null item list replaces all children; revalidate and repaint make Swing lay
      // out and draw the new set.
      viewModel.items.viewNotNull(lifetime) { itemsLifetime, items ->
        removeAll()
        items.forEach { loadElements(it, itemsLifetime, viewModel, this) }
        revalidate()
        repaint()
      }

      isOpaque = false
      viewModel.bindDefaultProperties(lifetime, this)
      // Tags the panel with the model's hierarchy id as a client property.
      putClientProperty(decode(-594141883, 594138100, -594127697), BeUtil.getHierarchyId(viewModel, viewModel))
    }
    return grid
  }

  /**
   * Adds one element's view to grid, wiring any mnemonic and building the MigLayout constraint
   * string from the element's size unit, its alignment and the grid orientation.
   */
  internal fun loadElements(it: BeGridElement, lifetime: Lifetime, value: BeGrid, grid: JPanel) {
    val content = it.content

    // Content that is not an RdBindableBase makes this cast throw a ClassCastException.
    val rdBindableBase = content as RdBindableBase
    // Requests a BeSizingType extension under a decoded name, with the element's size unit as the
    // factory value.
    rdBindableBase.getOrCreateExtension(decode(-740998775, 741001038, -741013406), BeSizingType::class) { it.size.unit }
    val view = content.getView(lifetime, project)

    if (content is BeAbstractText) {
      val shortcut = content.shortcutIndex
      val index = shortcut.value
      // A negative shortcut index means the text has no mnemonic.
      if (index >= 0) {
        val shortcutKey = content.getLabelShortcut()
        // The mnemonic goes on the view itself when it is a JLabel, or on the first child of a
        // JPanel only if that child is a JLabel; otherwise nothing is set.
        val label = when (view) {
          is JPanel -> view
            .components
            .firstOrNull() as? JLabel

          is JLabel -> view
          else -> null
        }
        if (label != null) {
          label.setDisplayedMnemonic(shortcutKey)
          label.displayedMnemonicIndex = index
          val target = content.target
          val targetValue = target.value
          // The first label registered for a target wins; the entry is tied to the item lifetime.
          if (targetValue.isNotEmpty() && !labelCache.containsKey(targetValue)) {
            labelCache.addUnique(lifetime, targetValue, label)
          }
        }
      }
    }

    val controlId = content.controlId
    val beControl = controlId.value
    // Linking happens only when the target loads, so a label must come before its target in the
    // item order, or labelFor is never set.
    if(labelCache.containsKey(beControl)) {
      labelCache[beControl]!!.labelFor = view
    }

    val isVertical = value.orientation == GridOrientation.Vertical
    // Fit picks the vertical constraint only for Default, JustifiedDefault or Top in a vertical
    // grid; for example, a vertical grid with Left fails that test but matches the next one, while
    // a horizontal grid with Top matches neither and gets "".
    val fitOrFill = when (it.size.unit) {
      BeSizingType.Fill -> decode(-740998773, 740998267, -741013406)
      BeSizingType.Fit -> {
        val alignment = it.alignment
        if (isVertical && (alignment == BeAlignment.Default || alignment == BeAlignment.JustifiedDefault || alignment == BeAlignment.Top)) decode(-740998772, -741014762, -741013406)
        else if (alignment == BeAlignment.Default || alignment == BeAlignment.JustifiedDefault || alignment == BeAlignment.Left) decode(-740998771, 740990200, -741013406)
        else ""
      }
    }

    // Left in a horizontal grid and Top in a vertical grid add nothing unless the size is Fill;
    // JustifiedDefault adds a constraint only when the content has no focus border.
    val alignment = when (it.alignment) {
      BeAlignment.Left -> if (!isVertical && it.size.unit != BeSizingType.Fill) ""
      else decode(-740998770, 740989517, -741013406)
      BeAlignment.Right -> decode(-740998769, -740988804, -741013406)
      BeAlignment.Top -> if (isVertical && it.size.unit != BeSizingType.Fill) ""
      else decode(-740998768, 741014110, -741013406)
      BeAlignment.Bottom -> decode(-740998767, 741008256, -741013406)
      BeAlignment.Center -> decode(-740998766, 740995967, -741013406)
      BeAlignment.JustifiedDefault -> if(!content.contentHasFocusBorder()) decode(-740998765, 741009130, -741013406)
      else ""
      else -> ""
    }

    val props = "$fitOrFill$alignment"
    // Leading and trailing commas and spaces are trimmed, so an empty part on either side leaves
    // no stray separator.
    grid.add(view, "$props".trim(',', ' '))
  }

  /**
   * Combines the actions of all grid elements into one action that fires them in item order with
   * the same event.
   */
  override fun getAction(lifetime: Lifetime, viewModel: BeGrid): AnAction {
    val viewRegistry = ViewRegistry.getInstance(project)
    // The list is captured when getAction is called, so later item changes are not reflected;
    // elements without an action yield null and are skipped.
    val actions = viewModel.items.valueOrEmpty().map { viewRegistry.getAction(it.content, lifetime) }
    return object : AnAction() {
      override fun actionPerformed(e: AnActionEvent) {
        actions.forEach { it?.actionPerformed(e) }
      }
    }
  }

  companion object {
    /**
     * Has 256 entries, indexed by the low byte of an encoded string's first character.
     */
    private val KEY_SHIFT = intArrayOf(
      49, 172, 207, 51, 60, 115, 180, 91, 77, 195,
      219, 40, 3, 246, 218, 143, 78, 2, 59, 215,
      149, 102, 231, 167, 190, 86, 123, 160, 111, 202,
      233, 139, 169, 67, 200, 145, 159, 93, 79, 73,
      95, 20, 230, 118, 209, 66, 125, 64, 201, 12,
      128, 100, 75, 108, 134, 117, 28, 239, 168, 213,
      1, 80, 197, 25, 137, 83, 94, 116, 141, 99,
      220, 148, 87, 90, 189, 98, 38, 4, 81, 9,
      138, 26, 27, 154, 45, 72, 88, 170, 242, 50,
      0, 110, 114, 15, 55, 165, 151, 23, 22, 142,
      221, 157, 198, 133, 5, 7, 124, 24, 150, 107,
      89, 181, 8, 176, 74, 135, 84, 46, 156, 237,
      253, 131, 39, 255, 21, 222, 175, 203, 48, 206,
      186, 162, 96, 33, 82, 217, 56, 196, 54, 146,
      194, 161, 223, 35, 17, 250, 106, 37, 119, 126,
      193, 70, 132, 16, 187, 214, 121, 208, 104, 185,
      153, 92, 171, 11, 44, 210, 234, 188, 225, 211,
      13, 244, 229, 68, 174, 42, 192, 227, 152, 10,
      127, 122, 6, 31, 120, 158, 166, 76, 205, 129,
      241, 236, 65, 30, 69, 155, 136, 36, 251, 238,
      113, 163, 97, 52, 61, 177, 58, 182, 224, 249,
      43, 103, 183, 130, 101, 34, 204, 248, 29, 109,
      147, 140, 184, 178, 243, 144, 112, 216, 63, 62,
      32, 85, 47, 71, 252, 191, 18, 57, 105, 164,
      254, 199, 173, 212, 247, 53, 235, 41, 19, 228,
      179, 14, 240, 232, 245, 226
    )

    /**
     * Applied cyclically by character position modulo 7.
     */
    private val CHUNK_MASK = intArrayOf(12, 118, 19, 40, 57, 77, 37)

    // Splits the packed data into length-prefixed chunks and unmasks each chunk.
    private val ENCODED: Array<String?> = run {
      val table = arrayOfNulls<String>(21)
      var count = 0
      // Each triple gives packed data, the length of its first chunk and a key that is XORed with
      // the cyclic mask.
      for ((data, firstLength, key) in listOf(Triple("", 7, 84), Triple("", 9, 116))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(start, start + length).toCharArray()
          var j = 0
          do {
            chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
            j++
          } while (j < chars.size)
          table[count++] = String(chars).intern()
          start += length
          if (start >= data.length) break
          // After the first chunk, each chunk is preceded by one character whose code is that
          // chunk's length.
          length = data[start].code
          start++
        }
      }
      table
    }

    /**
     * Holds decoded strings by slot and fills in lazily as decode is called.
     */
    private val DECODED = arrayOfNulls<String>(21)

    // Decodes a string constant on first use and caches it.
    private fun decode(slot: Int, seed: Int, key: Int): String {
      // Slot and key are XORed with a constant and cut to 16 bits to give the table index.
      val index = (slot xor key xor 0x49e2) and 0xffff
      if (DECODED[index] == null) {
        val chars = ENCODED[index]!!.toCharArray()
        val shift = KEY_SHIFT[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key seeds even positions and the next byte seeds odd positions,
        // each reduced by shift and wrapped into 0..255; for example, 5 minus 9 gives -4, which
        // becomes 252.
        var even = (mixed and 0xff) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) odd += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // Each running key is rotated right by three bits within a byte and mixed with the
            // decoded character, so every character depends on the ones decoded before it at the
            // same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Once decoded, a slot is cached, so later calls return the same interned string without
        // decoding again.
        DECODED[index] = String(chars).intern()
      }
      return DECODED[index]!!
    }
  }
}
