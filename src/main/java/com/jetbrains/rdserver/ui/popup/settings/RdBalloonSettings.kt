/*
 * Converts a client balloon's content, title and optional colours into the BeBalloonSettings
 * model. Colours equal to known theme colours are sent as theme colour ids, and all others as
 * plain colour values.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.ui.MessageType
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.BeBalloonSettings
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.ThemeColorId
import com.jetbrains.rd.platform.colors.toModel

import java.awt.Color
import javax.swing.JComponent

/**
 * Matching is by equality with the info, warning and error popup backgrounds. Any other colour,
 * custom shades included, goes through toModel.
 */
internal fun encodeFillColor(fillColor: Color): AbstractColor = when (fillColor) {
  MessageType.INFO.popupBackground -> ThemeColorId(ColorId.PopupInformationBg)
  MessageType.WARNING.popupBackground -> ThemeColorId(ColorId.PopupWarningBg)
  MessageType.ERROR.popupBackground -> ThemeColorId(ColorId.PopupErrorBg)
  else -> fillColor.toModel()
}

/**
 * Only a colour equal to the current tooltip border becomes the balloon border theme id.
 */
internal fun encodeBorderColor(borderColor: Color): AbstractColor = if (borderColor == JBUI.CurrentTheme.Tooltip.borderColor()) ThemeColorId(ColorId.BalloonBorder) else borderColor.toModel()

/** A balloon shown on a client: its Swing content, title and colours (none: the client's own). */
class RdBalloonSettings(val content: JComponent, private val fillColor: Color? = null, private val borderColor: Color? = null) {
  // Stays null until setTitle is called, and toBeModel reads it.
  private var title: String? = null

  fun setTitle(title: String?) {
    this.title = title
  }

  /** How the client draws the balloon. */
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, fillColor?.let(::encodeFillColor), borderColor?.let(::encodeBorderColor))
}
