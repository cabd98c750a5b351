/*
 * A clickable toolbar widget shows an icon, a status label and a host name side by side, and runs
 * a wrapped action when it is clicked. Its constructor copies the text, icon and status from a
 * shared Presentation, and a property listener keeps the labels in sync as that Presentation
 * changes. Mouse events from the panel and, in one toolbar place, from its child labels update the
 * rollover and pressed flags. Those flags drive getPopState, which selects the background colour,
 * and a left-button release while hovering calls the action. A companion object unpacks and caches
 * the string constants used for property names, the place check and a colour key.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * Implements ActionButtonComponent so the toolbar's button look can query getPopState when
 * painting this panel like a button.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

    /**
     * Tracks whether hostLabel is currently a child, so updateShowState never adds or removes it
     * twice.
     */
    private var shouldShow = true

    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each child label passes its mouse events to fixHoveringOnMainToolbar, so hovering over a
     * label can count as hovering over the whole panel.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel: StatusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    /**
     * Both flags are set only in processMouseEvent and are read by getPopState.
     */
    private var myRollover = false
    private var myMouseDown = false

    private val look = ActionButtonLook.SYSTEM_LOOK

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        // The new UI replaces the empty border with a top inset of 3.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }

        background = JBColor.PanelBackground

        // The panel can take focus only while a screen reader is active, so getPopState normally
        // returns 2 only in that mode.
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events lets processMouseEvent receive clicks even though no mouse
        // listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        presentation.text?.let {
            this.text = it
        }
        iconLabel.icon = presentation.icon

        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, statusText) ->
            statusLabel.updateStatus(kind, statusText)
        }

        // The listener keeps the panel in step with later changes to the shared Presentation,
        // after the initial values were copied above.
        presentation.addPropertyChangeListener { e ->
            when (e.propertyName) {
                // Judged by their bodies, the three decoded property names feed the host text, the
                // tooltip and the icon; a new value of the wrong type is ignored.
                decodeString(-691394250 - 4908, -691394250 - 10368, 76982302422558L.toInt()) -> {
                    (e.newValue as? String)?.let {
                        this.text = it
                    }
                }

                decodeString(-691394250 - 4907, 691394250 - 6909, 76982302422558L.toInt()) -> {
                    this.tooltipText = e.newValue as? String
                }

                decodeString(-691394250 - 4910, 691394250 - 15638, 76982302422558L.toInt()) -> {
                    (e.newValue as? Icon)?.let {
                        iconLabel.icon = it
                    }
                }

                // The status key is matched by its string form, because property change events
                // carry names as strings.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (e.newValue as? StatusLabelUpdate)?.let { (kind, statusText) ->
                        statusLabel.updateStatus(kind, statusText)
                    }
                }
            }
        }
        // At this point nothing is hovered or pressed, so getBackgroundColor takes its
        // named-colour branch.
        background = getBackgroundColor()

        // Children are laid out left to right in this order; updateShowState re-adds hostLabel at
        // the end, so the order survives hiding and showing it.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    private var text: @Nls String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The setter does not write hostLabel; it installs the tooltip on the panel through
     * updateToolTipText.
     */
    private var tooltipText: @Nls String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }
    /**
     * Outside the one matching place this does nothing; inside it, the child's event is run
     * through the panel's processMouseEvent so rollover and press state follow the pointer over
     * the labels.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decodeString(1267709040 - 43490, -1267709040 - -19026, 3072169290384L.toInt())) return // fix hovering on statusLabel
        processMouseEvent(e)
    }

    /**
     * Only a change of state adds or removes hostLabel, so repeated calls with the same value are
     * harmless.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow) {
            if (!this.shouldShow) add(hostLabel)
        }
        else {
            if (this.shouldShow) {
                remove(hostLabel)
            }
        }
        this.shouldShow = shouldShow
    }

    /**
     * super.paintComponent is not called, so only the button-style background is drawn and the
     * children paint themselves.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        }
        else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In the idle state no background is drawn, so the panel stays transparent.
        if (getPopState() == 0) return
        val rect = Rectangle(size)
        // A null colour, returned when hovering while the host label is hidden, also skips
        // painting.
        val color = getBackgroundColor() ?: return
        // Painting on a copy keeps the rendering hints and colour from leaking into the caller's
        // Graphics; the finally block releases it even if fill throws.
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = color
            g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        }
        finally {
            g2.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        }
        else {
            // JPanel's constructor calls updateUI before this class initialises its properties, so
            // look can still be null on that first call.
            if (look == null) return
            look.updateUI()
        }
    }

    private fun updateToolTipText(@Nls description: String?) {
        // With help tooltips disabled, the plain Swing tooltip is used and no HelpTooltip is
        // installed.
        if (!UISettings.isIdeHelpTooltipEnabled) {
            toolTipText = description
            return
        }
        // The old HelpTooltip is always disposed first; a null or empty description leaves the
        // panel with none.
        HelpTooltip.dispose(this)
        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        // Presses with the meta modifier or with any button other than the left one are ignored
        // for press and release handling.
        return if (e.isMetaDown) true else e.button != MouseEvent.BUTTON1
    }

    /**
     * The event is built from this panel's data context before the enabled check. The action runs
     * inside ActionManagerEx callbacks, the click is recorded only if it was performed, and the
     * toolbar is then asked to refresh its actions asynchronously.
     */
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return
        val res = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }
        if (res.isPerformed && event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Any visible tooltip is hidden before the action runs, so it cannot stay over a popup the
        // action may open.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * The action fires only on a left-button release while the pointer is still over the panel.
     * For example, pressing, dragging out (MOUSE_EXITED clears myRollover) and releasing cancels
     * the click, although myMouseDown is still reset.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return

        val skipPress = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) return
                if (!isEnabled) return
                myMouseDown = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) return
                if (!isEnabled) return
                myMouseDown = false
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }
            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }
            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    override fun getPreferredSize(): Dimension {
        // The width follows the children, while the height is pinned to the toolbar's minimum
        // button height so the panel lines up with normal buttons.
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * @return -1 if the mouse button is currently pressed over the enabled component,
     * 1 if the mouse cursor is currently above the enabled component,
     * 2 if the component is focused, 0 otherwise
     */
    override fun getPopState(): Int {
        // The checks run in order, so pressing beats hovering and hovering beats focus; a disabled
        // panel can report only 2 or 0.
        return if (myRollover && myMouseDown && isEnabled) -1
        else if (myRollover && isEnabled) 1
        else if (isFocusOwner) 2
        else 0
    }

    private fun getBackgroundColor(): Color? {
        // In hover or press states a hidden host label yields null, meaning no background; states
        // 0 and 2 use a named theme colour that falls back to the foreground colour.
        return when (getPopState()) {
            -1, 1 -> if (!shouldShow) return null else getHeaderBackgroundColor(this, getPopState())
            else -> JBColor.namedColor(decodeString(-952092480 - -32692, 952092480 - 24127, 129904628766823L.toInt()), JBColor.foreground())
        }
    }

    companion object {
        /**
         * Used by the companion init: each character is XORed with the segment key and
         * CHAR_MASKS[j % 7].
         */
        private val CHAR_MASKS = intArrayOf(40, 97, 58, 116, 5, 28, 55)

        /**
         * The table has 256 entries and is indexed by the low byte of an entry's first character
         * to get the starting mask offset.
         */
        private val SHIFT_TABLE = intArrayOf(
            188, 105, 26, 197, 146, 236, 51, 201, 233, 144,
            87, 58, 244, 63, 62, 223, 93, 86, 21, 114,
            228, 14, 61, 17, 128, 25, 84, 211, 204, 192,
            54, 108, 69, 240, 169, 200, 95, 214, 127, 68,
            251, 90, 139, 83, 119, 142, 37, 11, 22, 9,
            166, 141, 31, 55, 182, 154, 189, 205, 196, 186,
            92, 254, 185, 38, 190, 250, 170, 212, 0, 216,
            45, 138, 248, 94, 173, 12, 245, 71, 147, 149,
            132, 75, 230, 113, 52, 120, 107, 176, 70, 207,
            99, 165, 41, 13, 168, 116, 121, 231, 97, 101,
            163, 44, 193, 110, 18, 140, 46, 23, 77, 98,
            249, 158, 156, 8, 118, 1, 67, 60, 28, 219,
            117, 206, 150, 203, 217, 155, 130, 157, 153, 43,
            2, 178, 72, 226, 56, 50, 195, 181, 15, 227,
            122, 36, 235, 20, 160, 225, 91, 220, 194, 246,
            213, 242, 24, 218, 202, 179, 131, 167, 177, 255,
            10, 57, 198, 252, 115, 221, 40, 53, 73, 109,
            174, 125, 237, 124, 175, 151, 238, 32, 215, 199,
            103, 229, 191, 253, 143, 48, 171, 224, 106, 187,
            161, 81, 243, 76, 184, 112, 88, 234, 34, 66,
            232, 164, 64, 129, 136, 135, 162, 39, 79, 145,
            5, 49, 210, 148, 78, 47, 222, 104, 123, 137,
            89, 152, 59, 96, 7, 208, 111, 183, 134, 180,
            82, 100, 6, 172, 74, 19, 159, 209, 27, 247,
            16, 102, 42, 239, 126, 30, 33, 80, 133, 4,
            29, 3, 241, 65, 35, 85,
        )

        /**
         * encodedStrings holds the unpacked entries; decodedStrings is a lazily filled cache with
         * the same 15 slots.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Unpacks two segments of length-prefixed entries, each masked with its own key.
        init {
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = 6
            var offset = -1
            var key = 13
            // The loop runs twice, first with key 13 and then with key 12; finishing the second
            // segment ends it.
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < length) {
                    // The character after each entry gives the length of the next one, so the
                    // offset walks entry by entry through the data.
                    chunkLength = data[offset].code
                    continue
                }
                if (key == 12) break
                data = ""
                length = data.length
                chunkLength = 11
                offset = -1
                key = 12
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(15)
        }

        // Decodes the entry selected by index and key on first use and caches the result.
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of index XOR key XOR 0x2018, and it must land within the
            // 15 cached entries.
            val slot = (index xor key xor 0x2018) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = SHIFT_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // Each mask starts as one byte of seed XOR key minus the shift, wrapped into
                // 0..255; for example, 10 minus 30 gives -20, which becomes 236.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) evenMask += 256
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) oddMask += 256
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenMask).toChar()
                        // The mask is rotated right by 3 within one byte and mixed with the
                        // decoded character; for example, mask 0x01 becomes 0x20 before the XOR.
                        // Because of this, each character depends on the ones decoded before it at
                        // the same parity.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
                    }
                    else {
                        chars[j] = (chars[j].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The decoded text is interned and cached, so later calls with the same slot
                // return it without decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
