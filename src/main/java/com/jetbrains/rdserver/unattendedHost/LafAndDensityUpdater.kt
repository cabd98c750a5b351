/*
 * Stores a theme and a UI density; invoking the instance switches the IDE to that theme through
 * the quick-switch helper, then applies the density only when the new UI is enabled.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.actions.QuickChangeLookAndFeel
import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.UIDensity
import com.intellij.ide.ui.UISettings
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.ui.ExperimentalUI

internal class LafAndDensityUpdater(
  private val currentLaf: UIThemeLookAndFeelInfo,
  private val density: UIDensity,
) : () -> Unit {
  override fun invoke() {
    applyLafAndDensity()
  }

  private fun applyLafAndDensity() {
    QuickChangeLookAndFeel.switchLafAndUpdateUI(LafManager.getInstance(), currentLaf, false, false, true)
    // Under the classic UI the stored density is ignored and only the theme changes.
    if (ExperimentalUI.isNewUI()) {
      UISettings.getInstance().uiDensity = density
    }
  }
}
