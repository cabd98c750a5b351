package com.jetbrains.rd.platform.colors

import com.intellij.openapi.components.service
import com.intellij.openapi.ui.MessageType
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.AbstractColor
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.ThemeColorId
import java.awt.Color

/** The client's colours of the protocol's colour models: a colour given by value as it is, a theme colour from the theme. */
class ColorHost {
  fun getColor(color: AbstractColor): Color = when (color) {
    is ThemeColorId -> when (color.colorId) {
      ColorId.PopupInformationBg -> MessageType.INFO.popupBackground
      ColorId.PopupWarningBg -> MessageType.WARNING.popupBackground
      ColorId.PopupErrorBg -> MessageType.ERROR.popupBackground
      ColorId.BalloonBorder -> JBUI.CurrentTheme.Tooltip.borderColor()
      ColorId.Success -> JBColor.namedColor("Label.successForeground", Color(0x368746))
    }
    else -> color.toColor()
  }

  companion object {
    fun getInstance(): ColorHost = service()
  }
}
