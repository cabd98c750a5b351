package com.jetbrains.rd.platform.codeWithMe.control.icons.coolIcon

import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.image.BufferedImage

/** The user's letter in a circle, with the ring that shows following or full sync. */
class CWMCoolUserWidgetTest {
  private fun ringPixel(stroke: CWMCoolUserWidgetStroke): Int {
    HostApplication.start()
    val widget = CWMCoolUserWidget('A').apply {
      background = Color.RED
      foreground = Color.WHITE
      this.stroke = stroke
      setSize(preferredSize)
    }
    val image = BufferedImage(widget.width, widget.height, BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    widget.paint(graphics)
    graphics.dispose()
    // the circle is 20 wide in the middle; the full ring runs 3.5 pixels outside it
    return image.getRGB(widget.width / 2 - 14, widget.height / 2)
  }

  @Test
  fun `full sync draws the ring in the user's colour and none leaves it empty`() {
    assertEquals(Color.RED.rgb, ringPixel(CWMCoolUserWidgetStroke.FullSync))
    assertEquals(0, ringPixel(CWMCoolUserWidgetStroke.None))
  }
}
