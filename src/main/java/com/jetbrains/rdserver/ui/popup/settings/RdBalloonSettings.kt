package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.ui.MessageType
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.ThemeColorId
import com.jetbrains.rd.platform.colors.toModel

import java.awt.Color

internal fun encodeFillColor(fillColor: Color): AbstractColor = when (fillColor) {
  MessageType.INFO.popupBackground -> ThemeColorId(ColorId.PopupInformationBg)
  MessageType.WARNING.popupBackground -> ThemeColorId(ColorId.PopupWarningBg)
  MessageType.ERROR.popupBackground -> ThemeColorId(ColorId.PopupErrorBg)
  else -> fillColor.toModel()
}

internal fun encodeBorderColor(borderColor: Color): AbstractColor = if (borderColor == JBUI.CurrentTheme.Tooltip.borderColor()) ThemeColorId(ColorId.BalloonBorder) else borderColor.toModel()
