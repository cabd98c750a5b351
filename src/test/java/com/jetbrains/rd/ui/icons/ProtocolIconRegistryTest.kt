/*
 * Converts a protocol check box colour model into an IDE icon and checks that the icon keeps the
 * model's colour. The host application is started before the conversion runs.
 */
package com.jetbrains.rd.ui.icons

import com.intellij.util.ui.CheckboxIcon
import com.jetbrains.rd.ide.model.CheckboxColorIconModel
import com.jetbrains.rd.ide.model.RgbColor
import host.HostApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Color

class ProtocolIconRegistryTest {
  @Test
  fun `a check box icon model turns into a check box icon of its colour`() {
    HostApplication.start()
    val icon = CheckboxColorIconModel(RgbColor(10, 20, 30, 255), false).toIdeaIcon(null)
    assertEquals(Color(10, 20, 30), (icon as CheckboxIcon.WithColor).iconColor)
  }
}
