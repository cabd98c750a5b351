/*
 * Renders a BeButton model as a grid cell component. getNewInstance picks the component type from
 * the button style and content, and reset fills in the component that getElement hands back. A
 * JButton gets its text, an optional mnemonic and, in editor mode, a click listener. A
 * SimpleColoredComponent is filled by the label or rich-text renderer, coloured by the enabled
 * state and, in editor mode, given a mouse listener. Each component returned by reset carries the
 * model as a client property, keyed by a string that decrypt reads from arrays filled in the
 * companion's init block.
 */
package com.jetbrains.rd.ui.bindable.views.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.ui.SimpleColoredComponent
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeButtonStyle
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.ui.bindable.views.listControl.RdCellSettings
import com.jetbrains.rd.ui.bindable.views.listControl.utils.BeGridUI
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.addMouseListener
import com.jetbrains.rd.ui.bindable.views.utils.getLabelShortcut
import com.jetbrains.rd.ui.bindable.views.utils.getLabelText
import com.jetbrains.rd.ui.icons.RdIconHost
import com.jetbrains.rd.util.reactive.fire
import javax.swing.JButton
import javax.swing.JComponent

/**
 * Every button model counts as containing an editor, so editor instances, which get click handling
 * in reset, can be created for any cell.
 */
class BeButtonRenderer(private val project: Project) : RdMultiRenderer<JComponent, BeButton>() {
  override fun isEditable(): Boolean = true
  override fun containsEditor(model: BeButton): Boolean = true

  /**
   * Only NO_BORDER with content that is neither BeLabel nor BeRichText yields a JButton. Every
   * other case yields a SimpleColoredComponent, and getNewSCCInstance receives true only in the
   * NO_BORDER case.
   */
  override fun getNewInstance(isEditor: Boolean, model: BeButton): JComponent {
    return when (model.style) {
      BeButtonStyle.DEFAULT,
      BeButtonStyle.ICON_TEXT,
      BeButtonStyle.TEXT,
      BeButtonStyle.HYBRID,
      BeButtonStyle.HYBRID_TEXT_ONLY,
      BeButtonStyle.ICON ->
        BeComponents.getNewSCCInstance(false)


      BeButtonStyle.NO_BORDER -> {
        when (model.content) {
          is BeLabel, is BeRichText -> BeComponents.getNewSCCInstance(true)
          else -> {
            JButton()
          }
        }
      }
    }
  }

  override fun reset(component: JComponent?, value: BeButton, settings: RdCellSettings): JComponent {
    // The passed component is not used; the element comes from getElement, keyed by the editor
    // flag and the model.
    val element = getElement(settings.isEditor, value)

    element.background = BeGridUI.getBackground(settings.isSelected, settings.hasFocus)

    val model = value.content
    val iconHost = RdIconHost.getInstance(project)

    if (element is JButton) {
      element.text = model.getLabelText()
      val shortcutIndex = model.shortcutIndex.value
      // The mnemonic is set only when shortcutIndex is zero or greater, so a value of -1 leaves
      // the button without one.
      if (shortcutIndex >= 0) {
        element.setMnemonic(model.getLabelShortcut())
      }
      if (settings.isEditor) {
        // Pressing the button fires the click signal of the model's action.
        element.addActionListener {
          value.action.click.fire()
        }
      }
    }

    if (element is SimpleColoredComponent) {
      // Content that is neither a label nor rich text leaves the text unchanged here; only the
      // foreground and opacity below are applied.
      when (val content = value.content) {
        is BeLabel -> {
          BeLabelRenderer.resetLabel(element as SimpleColoredComponent,
                                     content.getLabelText(),
                                     content.icon.value,
                                     settings,
                                     iconHost,
                                     content.settings,
                                     content.tooltip.value)
        }
        is BeRichText -> {
          BeRichTextRenderer.resetRichText(element as SimpleColoredComponent,
                                           content.text.valueOrNull,
                                           content.icon.value,
                                           settings,
                                           iconHost,
                                           content.settings,
                                           content.tooltip.value)
        }
      }

      val enabled = value.enabled.value

      (element as SimpleColoredComponent).foreground = if (enabled)
        BeGridUI.getForeground(settings.isSelected, settings.hasFocus)
      else
        JBUI.CurrentTheme.Label.disabledForeground(settings.isSelected)
      // Opacity makes the component paint the background set earlier from the selection and focus
      // state.
      element.isOpaque = true
      if (settings.isEditor) {
        addMouseListener(value, element)
      }
    }

    // The button model is stored on the component as a client property under the decrypted key.
    element.putClientProperty(decrypt(-556785360 - 26336, -556785360 - 17679, 16174290037598L.toInt()), value)
    return element
  }



  companion object {
    /**
     * These seven values are cycled by character index (j % 7) in unpack.
     */
    private val SEGMENT_MASK = intArrayOf(39, 6, 99, 126, 51, 3, 105)
    /**
     * encrypted is filled once by init; decrypted caches each decoded string by index on first
     * use.
     */
    private val encrypted = arrayOfNulls<String>(7)
    private val decrypted = arrayOfNulls<String>(7)
    /**
     * This 256-entry table is indexed by the low byte of a segment's first character to offset
     * both running keys in decrypt.
     */
    private val SHIFT = intArrayOf(
      232, 109, 96, 61, 200, 145, 125, 203, 70, 135, 132, 75, 179, 169, 245, 66,
      29, 85, 35, 82, 110, 31, 45, 119, 99, 83, 154, 171, 239, 134, 187, 72,
      143, 229, 253, 211, 173, 15, 176, 184, 3, 214, 8, 252, 116, 137, 58, 129,
      166, 63, 13, 17, 78, 213, 150, 11, 92, 159, 51, 98, 238, 59, 126, 156,
      7, 14, 221, 209, 241, 133, 199, 24, 155, 106, 223, 97, 16, 146, 201, 248,
      247, 77, 161, 6, 147, 118, 73, 0, 5, 20, 192, 244, 49, 69, 40, 33,
      21, 128, 250, 48, 28, 226, 91, 222, 164, 212, 114, 185, 124, 111, 249, 139,
      160, 4, 163, 190, 90, 153, 10, 88, 210, 47, 60, 55, 87, 151, 243, 112,
      175, 18, 158, 195, 162, 39, 30, 19, 32, 50, 142, 231, 165, 157, 215, 52,
      130, 117, 1, 67, 172, 196, 144, 79, 242, 218, 36, 186, 53, 43, 207, 174,
      34, 102, 120, 254, 115, 12, 217, 93, 219, 123, 121, 9, 74, 227, 188, 233,
      246, 27, 206, 104, 178, 237, 170, 136, 80, 108, 225, 202, 127, 228, 56, 193,
      22, 197, 194, 105, 76, 101, 236, 152, 138, 240, 26, 205, 177, 54, 86, 2,
      25, 189, 41, 62, 100, 64, 89, 95, 168, 84, 208, 94, 140, 183, 167, 251,
      148, 122, 46, 68, 81, 182, 180, 23, 65, 57, 181, 224, 255, 37, 204, 107,
      235, 198, 149, 141, 71, 113, 131, 42, 234, 38, 216, 230, 44, 103, 191, 220
    )

    init {
      // Two blobs of length-prefixed segments, each masked with its own key
      val count = unpack("", 7, 53, 0)
      unpack("", 10, 86, count)
    }

    /**
     * Each segment's characters are XORed with key xor the cycling mask. The first segment's
     * length is given; the character right after each segment gives the next length. The next free
     * array index is returned.
     */
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val cs = blob.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          cs[j] = (cs[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
          j++
        } while (j < cs.size)
        encrypted[count++] = String(cs).intern()
        pos += length
        if (pos >= blob.length) return count
        length = blob[pos].code
      }
    }

    /**
     * The index is (indexSeed xor salt xor 20747) masked to 16 bits. Two keys come from the low
     * and high bytes of keySeed xor salt, minus the table shift, wrapped into 0..255; for example,
     * a low byte of 10 with a shift of 20 gives -10, so m becomes 246.
     */
    private fun decrypt(indexSeed: Int, keySeed: Int, salt: Int): String {
      val index = indexSeed xor salt xor 20747 and 65535
      if (decrypted[index] == null) {
        val cs = encrypted[index]!!.toCharArray()
        val shift = SHIFT[cs[0].toInt() and 255]
        var m = (((keySeed xor salt) and 255) - shift)
        if (m < 0) m += 256
        var n = (((keySeed xor salt) and 65535) ushr 8) - shift
        if (n < 0) n += 256
        for (j in cs.indices) {
          // Even positions use m and odd positions use n. After each character, its key is mixed
          // with the decoded character and masked to 8 bits.
          cs[j] = (cs[j].toInt() xor if (j % 2 == 0) m else n).toChar()
          if (j % 2 == 0) m = m ushr 3 or (m shl 5) xor cs[j].toInt() and 255
          else n = n ushr 3 or (n shl 5) xor cs[j].toInt() and 255
        }
        decrypted[index] = String(cs).intern()
      }
      return decrypted[index]!!
    }
  }

}
