/*
 * Builds the Swing view for a notification model: a grid panel holding a message area (the
 * presentation view plus a panel for links), the model's toolbar view and, when the model asks for
 * it, a close icon. The notification type picks the text color, the panel background and the
 * border color, and hasBorder picks between a one-pixel colored line and plain left padding. Links
 * arrive reactively and are added under per-link lifetimes. Some string constants (a bundle key
 * and layout constraints) are produced by the companion's decrypt, which decodes entries of a
 * table built once in the companion's init block and caches each result.
 */
package com.jetbrains.rd.ui.bindable.views

import com.intellij.codeInsight.hint.HintUtil
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeNotification
import com.jetbrains.ide.model.uiautomation.BeNotificationClose
import com.jetbrains.ide.model.uiautomation.BeNotificationType
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.ThemeColorId
import com.jetbrains.rd.platform.colors.ColorHost
import com.jetbrains.rd.ui.RdUiBundle
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.ui.bindable.views.utils.bindDefaultProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import java.awt.BorderLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Implements ViewBinder for BeNotification. The project is passed on to every getView call so that
 * nested models (presentation, toolbar, links) are built in the same project context.
 */
class NotificationViewControl(private val project: Project) : ViewBinder<BeNotification> {
  override fun bind(viewModel: BeNotification, lifetime: Lifetime): JComponent {
    val closable = viewModel.closeAction == BeNotificationClose.CLOSE
    val contentPanel = BeComponents.getNewGridInstance {
      // With a close icon, the first cell of each grid line is anchored to the top so the message
      // stays aligned with the icon; otherwise it is centered. A weightx of 1.0 lets that cell
      // take the spare horizontal width.
      firstElementOnLine.anchor(if (closable) UPPER else CENTER).weightx(1.0)
    }

    val messagePanel = NonOpaquePanel(BorderLayout()).apply {
      border = JBUI.Borders.empty(6, 10)
    }

    val presentation = viewModel.presentation.getView(lifetime, project)
    // The presentation view's text color follows the notification type. For DEFAULT the view keeps
    // whatever foreground it already had.
    presentation.foreground = when (viewModel.type) {
      BeNotificationType.ERROR -> NamedColorUtil.getErrorForeground()
      BeNotificationType.WARNING -> MessageType.WARNING.titleForeground
      BeNotificationType.INFO -> MessageType.INFO.titleForeground
      // SUCCESS uses the theme's success color, darkened. The border further down uses the same
      // darkened color, so text and frame match.
      BeNotificationType.SUCCESS -> ColorHost.getInstance().getColor(ThemeColorId(ColorId.Success)).darker()
      BeNotificationType.DEFAULT -> presentation.foreground
      BeNotificationType.IDE_BACKGROUND -> UIUtil.getLabelForeground()
    }

    val toolbar = viewModel.toolbar.getView(lifetime, project)
    val linksPanel: JPanel = NonOpaquePanel(BorderLayout())

    // The close label exists only when the model's closeAction is CLOSE, so closeLabel is null in
    // every other case.
    val closeLabel = if (closable) JLabel(null, AllIcons.Actions.Close, JLabel.RIGHT).apply {
      border = JBUI.Borders.empty(0, 2)
      addMouseListener(object : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent?) {
          // Clicking only hides the content panel on the client side. This listener sends nothing
          // back to the view model.
          contentPanel.isVisible = false
        }
      })
      // The tooltip text comes from RdUiBundle, and its key is produced by decrypt.
      toolTipText = RdUiBundle.message(decrypt(950650710 - 20903, -950650710 + 34956, 138404370509580L.toInt()))
    }
    else null

    // Both BorderLayout constraints are strings produced by decrypt, so the presentation and the
    // links panel end up in the regions those strings name.
    messagePanel.add(presentation, decrypt(950650710 - 20910, 950650710 - 46119, 138404370509580L.toInt()))
    messagePanel.add(linksPanel, decrypt(950650710 - 20909, 950650710 - 20822, 138404370509580L.toInt()))
    // Cells go into the grid in this order: message area, toolbar, then the optional close label.
    // Because of that order, the first element on the line is the message area.
    contentPanel.add(messagePanel)
    contentPanel.add(toolbar)
    if (closeLabel != null) {
      contentPanel.add(closeLabel)
    }

    // The background also depends on type. SUCCESS reuses the INFO popup background, and only its
    // text and border color differ from INFO.
    contentPanel.background = when (viewModel.type) {
      BeNotificationType.ERROR -> MessageType.ERROR.popupBackground
      BeNotificationType.WARNING -> MessageType.WARNING.popupBackground
      BeNotificationType.INFO -> HintUtil.getInformationColor()
      BeNotificationType.SUCCESS -> MessageType.INFO.popupBackground
      BeNotificationType.DEFAULT -> JBUI.CurrentTheme.Notification.BACKGROUND
      BeNotificationType.IDE_BACKGROUND -> JBColor.PanelBackground
    }
    // With hasBorder the panel gets a one-pixel line in the type's border color. Without it the
    // panel only gets 10 pixels of empty left padding.
    if (viewModel.hasBorder)
    {
      contentPanel.border = JBUI.Borders.customLine(when (viewModel.type) {
        BeNotificationType.ERROR -> MessageType.ERROR.borderColor
        BeNotificationType.WARNING -> MessageType.WARNING.borderColor
        BeNotificationType.INFO -> MessageType.INFO.borderColor
        BeNotificationType.SUCCESS -> ColorHost.getInstance().getColor(ThemeColorId(ColorId.Success)).darker()
        BeNotificationType.DEFAULT -> JBUI.CurrentTheme.Tooltip.borderColor()
        BeNotificationType.IDE_BACKGROUND -> JBColor.border()
      }, 1)
    }
    else
    {
      contentPanel.border = JBUI.Borders.empty(0, 10, 0, 0)
    }

    // Each non-null link gets its own view, built under the link's own lifetime. The panel is
    // revalidated so that views added after the panel is shown are laid out.
    viewModel.links.viewNotNull(lifetime) { linkLifetime, link ->
      linksPanel.add(link.getView(linkLifetime, project))
      contentPanel.revalidate()
    }

    // Binds the model's common properties to the returned content panel for the same lifetime as
    // the rest of the view.
    viewModel.bindDefaultProperties(lifetime, contentPanel)

    return contentPanel
  }

  companion object {
    /**
     * Six table slots filled once by the init block. decrypt reads them by index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazy cache parallel to encryptedStrings. A slot stays null until decrypt first decodes that
     * index.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the scrambled string table: two segments of length-prefixed chunks.
    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var length = data.length
      // The first segment starts with a chunk length of 7 and a key of 72. The second segment
      // later switches to a chunk length of 6 and a key of 124.
      var chunk = 7
      var pos = -1
      var key = 72
      var lastSegment = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunk).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by position within the chunk. Each char is XORed
          // with the segment key combined with the mask for that position.
          val mask = when (j % 7) {
            0 -> 82; 1 -> 87; 2 -> 34; 3 -> 73; 4 -> 48; 5 -> 109
            else -> 57
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        // After a chunk, pos points at the char that holds the next chunk's length. The pos++ at
        // the top of the loop then steps past that length char.
        pos += chunk
        if (pos < length) {
          chunk = data[pos].code
        }
        else if (!lastSegment) {
          data = ""
          length = data.length
          chunk = 6
          pos = -1
          key = 124
          lastSegment = true
        }
        else {
          break
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(6)
    }

    // Restores a scrambled string constant on first use and caches it.
    private fun decrypt(selector: Int, seed: Int, salt: Int): String {
      // The slot index is selector XOR salt XOR a fixed mask, keeping the low 16 bits. Callers
      // therefore choose a string only through the combination of these arguments.
      val index = (selector xor salt xor 0xffff9aa0.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // A base key is looked up from the low byte of the string's first char. Any byte outside
        // 0..254 falls through to the else value.
        val key = when (chars[0].code and 0xff) {
          0 -> 95; 1 -> 150; 2 -> 117; 3 -> 211; 4 -> 136; 5 -> 23; 6 -> 133; 7 -> 145
          8 -> 195; 9 -> 207; 10 -> 206; 11 -> 219; 12 -> 1; 13 -> 158; 14 -> 183; 15 -> 121
          16 -> 37; 17 -> 36; 18 -> 85; 19 -> 233; 20 -> 226; 21 -> 187; 22 -> 243; 23 -> 57
          24 -> 191; 25 -> 186; 26 -> 194; 27 -> 134; 28 -> 149; 29 -> 174; 30 -> 208; 31 -> 238
          32 -> 11; 33 -> 86; 34 -> 179; 35 -> 204; 36 -> 64; 37 -> 30; 38 -> 137; 39 -> 232
          40 -> 55; 41 -> 118; 42 -> 9; 43 -> 50; 44 -> 48; 45 -> 88; 46 -> 214; 47 -> 16
          48 -> 100; 49 -> 107; 50 -> 72; 51 -> 197; 52 -> 247; 53 -> 125; 54 -> 110; 55 -> 128
          56 -> 65; 57 -> 236; 58 -> 141; 59 -> 27; 60 -> 210; 61 -> 49; 62 -> 245; 63 -> 108
          64 -> 223; 65 -> 157; 66 -> 159; 67 -> 60; 68 -> 218; 69 -> 78; 70 -> 241; 71 -> 166
          72 -> 205; 73 -> 12; 74 -> 71; 75 -> 254; 76 -> 215; 77 -> 109; 78 -> 132; 79 -> 41
          80 -> 251; 81 -> 161; 82 -> 220; 83 -> 14; 84 -> 34; 85 -> 153; 86 -> 83; 87 -> 2
          88 -> 26; 89 -> 165; 90 -> 196; 91 -> 53; 92 -> 97; 93 -> 70; 94 -> 119; 95 -> 56
          96 -> 39; 97 -> 255; 98 -> 63; 99 -> 209; 100 -> 229; 101 -> 99; 102 -> 217; 103 -> 181
          104 -> 127; 105 -> 240; 106 -> 81; 107 -> 180; 108 -> 123; 109 -> 124; 110 -> 164; 111 -> 168
          112 -> 43; 113 -> 32; 114 -> 239; 115 -> 154; 116 -> 111; 117 -> 91; 118 -> 104; 119 -> 190
          120 -> 116; 121 -> 22; 122 -> 115; 123 -> 15; 124 -> 54; 125 -> 177; 126 -> 102; 127 -> 173
          128 -> 19; 129 -> 66; 130 -> 198; 131 -> 42; 132 -> 68; 133 -> 172; 134 -> 13; 135 -> 3
          136 -> 7; 137 -> 10; 138 -> 58; 139 -> 18; 140 -> 6; 141 -> 212; 142 -> 62; 143 -> 216
          144 -> 135; 145 -> 244; 146 -> 17; 147 -> 21; 148 -> 224; 149 -> 151; 150 -> 202; 151 -> 160
          152 -> 35; 153 -> 246; 154 -> 67; 155 -> 250; 156 -> 129; 157 -> 182; 158 -> 80; 159 -> 200
          160 -> 101; 161 -> 199; 162 -> 140; 163 -> 203; 164 -> 59; 165 -> 170; 166 -> 92; 167 -> 52
          168 -> 235; 169 -> 253; 170 -> 120; 171 -> 89; 172 -> 47; 173 -> 73; 174 -> 122; 175 -> 77
          176 -> 25; 177 -> 221; 178 -> 93; 179 -> 8; 180 -> 106; 181 -> 185; 182 -> 24; 183 -> 114
          184 -> 20; 185 -> 175; 186 -> 33; 187 -> 234; 188 -> 0; 189 -> 98; 190 -> 146; 191 -> 152
          192 -> 131; 193 -> 188; 194 -> 74; 195 -> 167; 196 -> 84; 197 -> 252; 198 -> 189; 199 -> 139
          200 -> 79; 201 -> 31; 202 -> 143; 203 -> 61; 204 -> 87; 205 -> 178; 206 -> 248; 207 -> 148
          208 -> 171; 209 -> 103; 210 -> 192; 211 -> 105; 212 -> 225; 213 -> 213; 214 -> 228; 215 -> 147
          216 -> 28; 217 -> 155; 218 -> 169; 219 -> 237; 220 -> 90; 221 -> 162; 222 -> 242; 223 -> 249
          224 -> 96; 225 -> 38; 226 -> 82; 227 -> 113; 228 -> 222; 229 -> 201; 230 -> 156; 231 -> 76
          232 -> 75; 233 -> 138; 234 -> 130; 235 -> 144; 236 -> 44; 237 -> 230; 238 -> 94; 239 -> 29
          240 -> 45; 241 -> 112; 242 -> 142; 243 -> 126; 244 -> 51; 245 -> 40; 246 -> 184; 247 -> 4
          248 -> 69; 249 -> 5; 250 -> 193; 251 -> 46; 252 -> 176; 253 -> 231; 254 -> 227
          else -> 163
        }
        // Separate even and odd keys come from the low byte and the second byte of seed XOR salt,
        // each reduced by the base key modulo 256. For example, a low byte of 10 with a base key
        // of 95 gives -85, which wraps to 171.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions are decoded with their own running key. After each char, that key
        // is rotated right by 3 within 8 bits and XORed with the decoded char. For example, a key
        // of 1 rotates to 32 before the XOR.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // The decoded string is cached, so each index is decoded at most once. Later calls return
        // the cached string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
