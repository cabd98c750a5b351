/*
 * Checks encodeFillColor and encodeBorderColor. Colours the theme defines for warning and error
 * popups, and for the tooltip border, are encoded as ThemeColorId names. Any other colour is
 * encoded as an RgbColor value.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.ui.MessageType
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.ColorId
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.ThemeColorId
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Color

/** How a balloon's colours travel to the client: the theme's own colours by name, others by value. */
class RdBalloonSettingsTest {
  @Test
  fun `theme colours go by name and other colours by value`() {
    assertEquals(ThemeColorId(ColorId.PopupWarningBg), encodeFillColor(MessageType.WARNING.popupBackground))
    assertEquals(ThemeColorId(ColorId.PopupErrorBg), encodeFillColor(MessageType.ERROR.popupBackground))
    // Color(1, 2, 3) is opaque, so the alpha value expected in fourth place is 255.
    assertEquals(RgbColor(1, 2, 3, 255), encodeFillColor(Color(1, 2, 3)))
    // The border encoder maps the tooltip border colour to the BalloonBorder theme id.
    assertEquals(ThemeColorId(ColorId.BalloonBorder), encodeBorderColor(JBUI.CurrentTheme.Tooltip.borderColor()))
    assertEquals(RgbColor(4, 5, 6, 255), encodeBorderColor(Color(4, 5, 6)))
  }
}
