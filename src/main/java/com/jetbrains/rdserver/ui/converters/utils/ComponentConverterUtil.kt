/*
 * Copies Swing component state onto BeControl models: visibility, enablement, focus, tooltip,
 * borders, margins, size limits, text and mnemonics. It also fires synthetic clicks and tests
 * whether a component sits in a modal or settings-host window. withMargin, withBorder and
 * withSizeConstraints return either the receiver or the result of the DSL helpers, so callers
 * should keep the returned control. String constants used by the private helpers come from a table
 * unpacked once in init and decoded per slot on first use, with results cached in
 * decryptedStrings.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.center
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ReflectiveCallTable
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource
import org.jetbrains.annotations.Nls

object ComponentConverterUtil {
  /**
   * Copies the four base properties from the component's current state; an invisible component
   * maps to invisibleState, which is Hidden unless the caller passes another value.
   */
  fun BeControl.initDefaultProperties(component: JComponent, invisibleState: ControlVisibility = ControlVisibility.Hidden) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Reads only this component's own isVisible flag, so a visible child inside a hidden parent
   * still reports Visible.
   */
  fun Component.getControlVisibility(
    invisibleState: ControlVisibility = ControlVisibility.Hidden
  ): ControlVisibility =
    if (isVisible) ControlVisibility.Visible else invisibleState

  /**
   * True only when all four sides are exactly zero; a negative side counts as non-empty.
   */
  fun Insets.isEmpty(): Boolean =
    0 == left && 0 == top && 0 == right && 0 == bottom

  /**
   * All-zero insets return the receiver untouched, so no margin wrapper is added.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) return this

    // JBInsets values go through BeUtil.descale before conversion; plain Insets are copied as they
    // are.
    val margin = when (insets) {
      is JBInsets -> BeMarginsBuilder.margin(BeUtil.descale(insets.left), BeUtil.descale(insets.top), BeUtil.descale(insets.right), BeUtil.descale(insets.bottom))
      else -> BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom)
    }
    return this.withMargin(margin)
  }

  /**
   * Unlike withMargin, this copies raw values with no descaling, whatever the Insets subtype.
   */
  fun Insets.toBeMargin(): BeMargin = BeMarginsBuilder.margin(left, top, right, bottom)

  fun String.toBeLabel(): BeLabel = BeLabel(false).also { it.text.set(this) }

  /**
   * Toolbars and editor components never have their border converted; a JTree is skipped only in
   * the SCROLL_PANE context, and a hidden component only in the TREE_GRID context.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean =
    when {
      this is ActionToolbar -> true
      this is EditorComponentImpl -> true
      this is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
      !isVisible && conversionContext == BeConversionContext.TREE_GRID -> true
      else -> false
    }

  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (component.doNotConvertBorder(conversionContext)) return this
    val border = component.border ?: return this

    // A titled border keeps its title, its left inside inset and its outside insets, which become
    // a margin without descaling.
    if (border is IdeaTitledBorder) {
      return withBorder(BeTitledBorder(border.title, border.insideInsets.left, border.outsideInsets.toBeMargin()))
    }

    // Status bar widget borders, recognised by name, are dropped and leave the control unchanged.
    if (border is NamedBorder) {
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName()) return this
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) return this
    }

    // Any other border is reduced to its insets for this component, so a border with zero insets
    // adds nothing.
    return withMargin(border.getBorderInsets(component))
  }

  /**
   * Only POPUP and TREE_GRID contexts carry explicit size limits to the control.
   */
  private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean =
    when (this) {
      BeConversionContext.POPUP, BeConversionContext.TREE_GRID -> true
      else -> false
    }

  @Suppress("DuplicatedCode")
  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    // Both sides must be positive; for example, a preferred size of 0x30 is ignored.
    fun Dimension.isNotEmpty() = this.width > 0 && this.height > 0

    if (!conversionContext.shouldConvertSizeConstraints()) return this

    // A size is sent only when it was explicitly set on the component and is positive, so
    // layout-computed sizes never reach the control. Preferred, maximum and minimum are applied in
    // that order, each on the previous result.
    var newControl = this
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      newControl = newControl.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      newControl = newControl.withMaxSize(component.maximumSize.width, component.maximumSize.height)
    }
    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      newControl = newControl.withMinSize(component.minimumSize.width, component.minimumSize.height)
    }
    return newControl
  }

  /**
   * @param currentForeground        - target foreground color
   * @param text                     - text, may contain mnemonic
   * @param mnemonicIndex            - specified index of mnemonic
   */
  internal fun BeAbstractText.setTextFrom(
           @Nls text: String?,
           currentForeground: Color? = null,
           mnemonicIndex: Int = -1) {

    // processMnemonic also writes shortcutIndex on the receiver, so it runs before the text is
    // stored.
    val processedText = processMnemonic(text, mnemonicIndex)

    // Rich text gets the foreground only when it is not a UIResource, that is, not a look-and-feel
    // default. A label gets plain text with no color, and other BeAbstractText subtypes are left
    // untouched.
    when (this) {
      is BeRichText -> this.text.set(toRichText(processedText, currentForeground.getCustomForeground()))
      is BeLabel -> this.text.set(processedText)
    }
  }

  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    var index = mnemonicIndex
    // Null text is treated as empty.
    val processedText = (text ?: "").let {
      // Text with this prefix returns at once from the whole function, so shortcutIndex is not
      // updated for it.
      if (it.startsWith(decryptString(-2067446172, 2067434450, -2067455131), true)) return it
      // A negative mnemonicIndex means the caller gave none, so the index is found in the text by
      // UIUtil.getDisplayMnemonicIndex.
      if (index < 0) {
        index = UIUtil.getDisplayMnemonicIndex(it)
      }
      // The mnemonic marker is removed only when the caller passed a non-negative index; otherwise
      // the text is returned as given.
      if (mnemonicIndex >= 0) {
        UIUtil.removeMnemonic(it)
      }
      else {
        it
      }
    }

    shortcutIndex.set(index)
    return processedText
  }

  /**
   * Colors marked UIResource come from the look and feel, so null is returned and only explicitly
   * set colors are passed on.
   */
  internal fun Color?.getCustomForeground(): Color? = if (this is UIResource) null else this

  /**
   * Falls back to the string form of dataId, or to an empty string when neither id is set.
   */
  internal fun BeControl.getControlOrDataId(): String {
    val controlId = this.controlId.value
    if (controlId.isEmpty()) {
      return (dataId.valueOrNull ?: "").toString()
    }
    return controlId
  }

  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    val arguments = ReflectiveCallTable.callArguments()
    // The value returned by this reflectively resolved static method becomes the event's now
    // argument.
    val method = ReflectiveCallTable.resolveMethod(6406946662159392503L, 45106139584870L)
    val now = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // The wrapped exception is rethrown, so callers see the invoked method's own failure rather
      // than the reflection wrapper.
      throw e.targetException
    }

    // The click lands at the centre of bounds, or at (0, 0) when bounds is null.
    val clickPoint = (bounds?.center ?: Point())

    val event = ClickListener.SyntheticClickEvent(this, now, InputEvent.BUTTON1_DOWN_MASK, clickPoint.x, clickPoint.y, clickCount,
                                                  false, MouseEvent.BUTTON1)
    // The event goes through IdeEventQueue.dispatchEvent rather than being posted to the AWT
    // queue.
    IdeEventQueue.getInstance().dispatchEvent(event)
  }

  /**
   * Checks run in order: a null component or one with no window gives false, and any modal dialog
   * in the owner chain gives true. A root pane whose settings-host key is exactly true also gives
   * true; otherwise the result depends on any non-null value for a second client property.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) return false
    val windowAncestor = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(windowAncestor)) return true
    if ((windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return true
    return (windowAncestor as? RootPaneContainer)?.rootPane?.getClientProperty(decryptString(-25212672, -25218431, -25220093)) != null
  }

  /**
   * Walks up the owner chain recursively, so a non-modal window owned by a modal dialog counts as
   * modal; a window with no owner ends the walk with false.
   */
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) return true
    return isWindowOrItsAncestorModal(window.owner ?: return false)
  }

  // Per-character keys used while unpacking the string table
  private val CHUNK_KEYS = intArrayOf(77, 36, 19, 85, 20, 17, 118)

  // Substitution table selecting the start key from the first character of an entry
  private val DECODE_TABLE = intArrayOf(
    221, 81, 110, 159, 204, 236, 188, 215, 196, 136, 107, 240, 144, 198, 201, 168,
    65, 207, 55, 199, 134, 175, 60, 48, 178, 177, 58, 3, 24, 147, 160, 40,
    158, 206, 222, 161, 21, 171, 42, 180, 4, 43, 167, 73, 254, 106, 83, 101,
    108, 239, 68, 76, 93, 226, 219, 14, 119, 64, 105, 243, 129, 138, 31, 227,
    123, 77, 88, 246, 17, 87, 228, 151, 50, 220, 82, 99, 23, 104, 121, 12,
    16, 214, 51, 182, 80, 39, 57, 172, 174, 231, 41, 66, 59, 223, 249, 29,
    185, 143, 111, 118, 189, 94, 116, 98, 124, 133, 248, 146, 125, 79, 33, 6,
    19, 145, 218, 15, 0, 157, 211, 191, 114, 8, 200, 84, 245, 18, 74, 140,
    238, 11, 237, 225, 62, 149, 135, 247, 30, 234, 210, 170, 38, 255, 28, 10,
    56, 61, 162, 32, 89, 9, 229, 141, 27, 194, 181, 78, 5, 208, 179, 37,
    142, 187, 137, 213, 71, 233, 244, 169, 113, 52, 192, 212, 253, 197, 186, 183,
    70, 96, 163, 47, 193, 117, 217, 20, 241, 34, 22, 209, 46, 154, 1, 202,
    26, 148, 63, 91, 232, 190, 165, 44, 115, 166, 152, 122, 95, 86, 224, 112,
    45, 69, 49, 35, 53, 13, 36, 92, 54, 126, 102, 164, 242, 75, 251, 155,
    156, 205, 90, 230, 127, 131, 176, 2, 153, 203, 85, 109, 250, 100, 150, 25,
    139, 97, 7, 128, 184, 173, 216, 72, 67, 132, 120, 235, 252, 195, 130, 103)

  /**
   * Holds the 20 packed entries built in init; decryptedStrings caches each decoded slot and stays
   * null until first use.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings = arrayOfNulls<String>(20)

  init {
    // Unpacks the string table from two length-prefixed blobs
    val strings = arrayOfNulls<String>(20)
    var count = 0
    var blob = ""
    var length = blob.length
    var chunkLength = 6
    var mask = 123
    var lastBlob = false
    var offset = -1
    while (true) {
      offset++
      val chars = blob.substring(offset, offset + chunkLength).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (mask xor CHUNK_KEYS[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      offset += chunkLength
      // The character right after each chunk gives the next chunk's length; past the end of the
      // first blob, the loop switches once to the second blob with a new mask and start length,
      // then stops.
      if (offset < length) {
        chunkLength = blob[offset].code
        continue
      }
      if (lastBlob) break
      blob = ""
      length = blob.length
      chunkLength = 33
      mask = 55
      offset = -1
      lastBlob = true
    }
    encryptedStrings = strings
  }

  // Decodes one entry of the string table and caches the result
  private fun decryptString(slotKey: Int, streamKey: Int, key: Int): String {
    // The slot index is the three ints xored with a constant and cut to 16 bits; it must land
    // inside the 20-entry arrays.
    val slot = (slotKey xor key xor 0x6511) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first character picks a shift from DECODE_TABLE, which is subtracted
    // from the low and high bytes of streamKey xor key and wrapped into 0..255; a low byte of 10
    // with a shift of 30 gives 236.
    val shift = DECODE_TABLE[chars[0].code and 0xff]
    val mixed = streamKey xor key
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    // Even positions use evenKey and odd positions use oddKey. After each character, its key is
    // rotated right by 3 within 8 bits and xored with the decoded character, so a key of 1 becomes
    // 32 xor that character.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // The interned result is cached, so later calls for the same slot return the same instance
    // without decoding again.
    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }
}
