/*
 * Checks LafAndDensityUpdater, an object that is invoked like a function to apply a captured
 * look-and-feel and UI density. The new UI gets both. With the system property ide.experimental.ui
 * set to false, the theme is applied but the density stays DEFAULT. Each test starts the host
 * application, and the property is cleared afterwards so it does not carry over into later tests.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.UIDensity
import com.intellij.ide.ui.UISettings
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** The callback that applies a captured theme and density later. */
class LafAndDensityUpdaterTest {
  private val theme = object : UIThemeLookAndFeelInfo {}

  @BeforeEach
  fun start() {
    HostApplication.start()
  }

  @AfterEach
  fun stop() {
    System.clearProperty("ide.experimental.ui")
  }

  @Test
  fun `the new UI gets the theme and the density`() {
    // The trailing () runs the updater.
    LafAndDensityUpdater(theme, UIDensity.COMPACT)()
    assertSame(theme, LafManager.getInstance().currentUIThemeLookAndFeel)
    assertEquals(UIDensity.COMPACT, UISettings.getInstance().uiDensity)
  }

  @Test
  fun `the classic UI gets the theme and keeps its density`() {
    // Setting this property to false selects the classic UI for the updater's check.
    System.setProperty("ide.experimental.ui", "false")
    LafAndDensityUpdater(theme, UIDensity.COMPACT)()
    assertSame(theme, LafManager.getInstance().currentUIThemeLookAndFeel)
    // COMPACT was asked for, yet the classic UI keeps DEFAULT.
    assertEquals(UIDensity.DEFAULT, UISettings.getInstance().uiDensity)
  }
}
